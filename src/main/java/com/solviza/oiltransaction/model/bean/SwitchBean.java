/*
 * Holds the text for a two-choice row — a title and left and right option labels — plus which side
 * is selected, and inherits everything else from MarginBean.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * 切换itemBean
 */
public class SwitchBean  extends MarginBean {
    private String title;
    private int selectPosition; //0:左边 1：右边
    private String leftRbContent;
    private String rightRbContent;

    /**
     * Leaves selectPosition at its default 0, the same result as passing 0 to the four-argument
     * form.
     */
    public SwitchBean(String title, String leftRbContent, String rightRbContent) {
        this.title = title;
        this.leftRbContent = leftRbContent;
        this.rightRbContent = rightRbContent;
    }

    public SwitchBean(String title, String leftRbContent, String rightRbContent,int selectPosition) {
        this.title = title;
        this.selectPosition = selectPosition;
        this.leftRbContent = leftRbContent;
        this.rightRbContent = rightRbContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Any int is accepted; values other than the two positions listed on the field are not
     * rejected here.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public String getLeftRbContent() {
        return leftRbContent;
    }

    public void setLeftRbContent(String leftRbContent) {
        this.leftRbContent = leftRbContent;
    }

    public String getRightRbContent() {
        return rightRbContent;
    }

    public void setRightRbContent(String rightRbContent) {
        this.rightRbContent = rightRbContent;
    }
}

/*
 * Data for one input row extending MarginBean: a name, its content and hint text, an optional
 * right icon, editability, validation and layout settings. Four constructors cover common
 * combinations of these; every other setting is changed only through setters. isEdit starts true
 * and isShowRight starts false, and no constructor touches isShowRight, so a row with a right icon
 * still needs setShowRight(true) where that flag is read.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * Describes one input row. Unset ints such as type, inputType, maxLength, paddingTop and
 * paddingBottom stay 0, and unset strings stay null. Callers must treat 0 as "not set".
 */
public class InputBean extends MarginBean {

    /**
     * 是否可被编辑 默认都可以被编辑
     */
    private boolean isEdit = true;

    /**
     * 控件类型
     */
    private int type;

    /**
     * 右侧的icon
     */
    private int rightResId;

    /**
     * 输入类型
     */
    private int inputType;

    /**
     * hintTxt
     */
    private String hintTxt;
    /**
     * content
     */
    private String content;

    /**
     * name
     */
    private String name;

    /**
     * 不合法
     */
    private boolean isIllegal;
    /**
     * 顶部距离
     */
    private int paddingTop;
    /**
     * 底部距离
     */
    private int paddingBottom;

    /**
     * 最大长度
     */
    private int maxLength;
    /**
     * limit
     */
    private String limit;

    /**
     * 是否显示右侧
     */
    private boolean isShowRight;


    /**
     * Arguments go name, content, hint; rightResId stays 0 and the row stays editable.
     */
    public InputBean(String name, String content, String hintTxt) {
        this.name = name;
        this.hintTxt = hintTxt;
        this.content = content;

    }

    public InputBean(String name, String content, String hintTxt, int rightResId) {
        this.name = name;
        this.content = content;
        this.hintTxt = hintTxt;
        this.rightResId = rightResId;
    }

    /**
     * The only constructor that sets both a right icon and isEdit.
     */
    public InputBean(String name, String content, String hintTxt, int rightResId, boolean isEdit) {
        this.name = name;
        this.content = content;
        this.hintTxt = hintTxt;
        this.rightResId = rightResId;
        this.isEdit = isEdit;
    }

    /**
     * Sets no hint, so hintTxt stays null; pass false to build a read-only row.
     */
    public InputBean(String name, String content, boolean isEdit) {
        this.name = name;
        this.content = content;
        this.isEdit = isEdit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRightResId() {
        return rightResId;
    }

    public void setRightResId(int rightResId) {
        this.rightResId = rightResId;
    }

    /**
     * True unless false was passed to a constructor or setEdit(false) was called.
     */
    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }


    public String getHintTxt() {
        return hintTxt;
    }

    public void setHintTxt(String hintTxt) {
        this.hintTxt = hintTxt;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * Starts false and changes only through setIllegal; this class runs no validation itself.
     */
    public boolean isIllegal() {
        return isIllegal;
    }

    public void setIllegal(boolean illegal) {
        isIllegal = illegal;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    /**
     * 0 when never set; callers must not read that as a zero-length cap.
     */
    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * limit is a free String; nothing here parses it or relates it to maxLength.
     */
    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    /**
     * Independent of rightResId: a nonzero icon does not make this true.
     */
    public boolean isShowRight() {
        return isShowRight;
    }

    public void setShowRight(boolean showRight) {
        isShowRight = showRight;
    }
}

/*
 * Pairs an int progress value with a list of progress names; neither is checked against the other.
 */
package com.solviza.oiltransaction.model.bean;

import java.util.List;

public class ProgressBean {

    private int progress;
    private List<String> progressNameList;

    public List<String> getProgressNameList() {
        return progressNameList;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through.
     */
    public void setProgressNameList(List<String> progressNameList) {
        this.progressNameList = progressNameList;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}

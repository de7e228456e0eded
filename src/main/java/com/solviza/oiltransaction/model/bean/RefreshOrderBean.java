/*
 * Carries one boolean chosen in the constructor, as there is no no-argument form, and later
 * changeable through setRefreshAll.
 */
package com.solviza.oiltransaction.model.bean;

public class RefreshOrderBean {

    /**
     * 是否更新全部数据
     */
    private boolean isRefreshAll;

    public RefreshOrderBean(boolean isRefreshAll) {
        this.isRefreshAll = isRefreshAll;
    }

    public boolean isRefreshAll() {
        return isRefreshAll;
    }

    public void setRefreshAll(boolean refreshAll) {
        isRefreshAll = refreshAll;
    }
}

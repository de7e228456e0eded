/*
 * Pairs a record count with a list of ResourceItemBean entries; the count is stored separately,
 * not derived from or checked against the list size, so the two can differ.
 */
package com.solviza.oiltransaction.model.bean;

import java.util.List;

public class ResourceDataBean {

    private int recordCount;
    private List<ResourceItemBean> resourceLibraryVOs;

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public List<ResourceItemBean> getResourceLibraryVOs() {
        return resourceLibraryVOs;
    }

    public void setResourceLibraryVOs(List<ResourceItemBean> resourceLibraryVOs) {
        this.resourceLibraryVOs = resourceLibraryVOs;
    }
}

/*
 * Merchant data filled by JSON parsing, plus two fields that can be changed locally.
 * isDefaultEnterprise has a setter, so the default flag can be changed on an existing entry.
 * positionState is never parsed, so it stays 0 until the list sets it.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * 商户（企业）信息（接口 getExaminedEnterprise）。
 * status: EDIT 草稿, WAIT 审核中, UNPASS 审核失败, PASS 审核通过, EXPIRED 证件已失效。
 * isDefaultEnterprise 为 "Y" 表示默认商户。positionState 只在本地使用：1 第一个, 2 最后一个, 3 只有一个。
 */
public class MerchantBean {

    private String enterpriseId;
    private String enterpriseName;
    private String status;
    private String updateTime;
    private String actualOperAddr;
    private String comments;
    private String isDefaultEnterprise;
    private int positionState;

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getActualOperAddr() {
        return actualOperAddr;
    }

    public String getComments() {
        return comments;
    }

    public String getIsDefaultEnterprise() {
        return isDefaultEnterprise;
    }

    public void setIsDefaultEnterprise(String isDefaultEnterprise) {
        // Set locally, e.g. to "Y" on the new default entry.
        this.isDefaultEnterprise = isDefaultEnterprise;
    }

    public int getPositionState() {
        return positionState;
    }

    public void setPositionState(int positionState) {
        // 0 means none of the three positions has been assigned.
        this.positionState = positionState;
    }
}

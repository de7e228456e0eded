/*
 * Groups one member's base info with a list of storage info entries; both are stored by reference
 * and start null.
 */
package com.solviza.oiltransaction.model.bean;

import java.util.List;

public class UserInfoBean {

    /**
     * Three join-state codes, 0 to 2; no field or method of this class reads them.
     */
    public static final int JOIN = 0; //未加入
    public static final int JOINING = 1;//入驻中
    public static final int JOIN_SUCCESS = 2;//加入成功

    private UserBaseInfoBean memberInfo;
    private List<UserStorageInfoBean> storageInfo;

    public UserBaseInfoBean getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(UserBaseInfoBean memberInfo) {
        this.memberInfo = memberInfo;
    }

    public List<UserStorageInfoBean> getStorageInfo() {
        return storageInfo;
    }

    public void setStorageInfo(List<UserStorageInfoBean> storageInfo) {
        this.storageInfo = storageInfo;
    }
}

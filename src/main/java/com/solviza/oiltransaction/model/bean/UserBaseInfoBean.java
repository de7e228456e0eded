/*
 * Carries a member's session and account fields as plain mutable state. These are the token, uid,
 * weak-password flag, entry status and enterprise details. Token, uid, weakPwd, entStatus and
 * enterpriseId have setters, so a stored copy can be updated in place. enterpriseName, logo and
 * nickName have no setter here and keep whatever value the object was built with.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * 会员基本信息（登录、注册、修改密码接口的 data，以及 UserInfoBean.memberInfo）。
 * entStatus: 0 未入驻, 1 入驻中, 2 入驻成功（见 UserInfoBean）。
 */
public class UserBaseInfoBean {

    private String token;
    private String uid;
    /**
     * This is a primitive, so it reads false when the value was never set.
     */
    private boolean weakPwd;
    private int entStatus;
    private String enterpriseId;
    private String enterpriseName;
    private String logo;
    private String nickName;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isWeakPwd() {
        return weakPwd;
    }

    public void setWeakPwd(boolean weakPwd) {
        this.weakPwd = weakPwd;
    }

    public int getEntStatus() {
        return entStatus;
    }

    public void setEntStatus(int entStatus) {
        this.entStatus = entStatus;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getLogo() {
        return logo;
    }

    public String getNickName() {
        return nickName;
    }
}

/*
 * Keeps the logged-in user's record, caching one UserInfoBean in memory and persisting it through
 * StorageManager under a single module and key. Login, logout and profile fetches go through
 * AccountModelImpl. Their ResponseCallBack handlers update the stored record, then report through
 * a listener or post on RxBus. Token, enterprise id and join-status checks all read that record
 * via getUserInfo, which goes to disk only while the in-memory copy is null. A per-version start
 * flag and a selected-area value live separately in the SharedPreferencesManager file named by
 * SP_NAME_IN.
 */
package com.solviza.oiltransaction.common.manager;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.solviza.oiltransaction.application.BaseApplication;
import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.http.ResponseCallBack;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.common.rxbus.RxBus;
import com.solviza.oiltransaction.model.account.AccountModelImpl;
import com.solviza.oiltransaction.model.bean.UserBaseInfoBean;
import com.solviza.oiltransaction.model.bean.UserInfoBean;
import com.solviza.oiltransaction.utils.AppUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 登录用户信息管理类
 */
public class AccountManager {

    /**
     * 用于区分不同版本的保存信息
     */
    private static final String SP_NAME_IN = "oiltransaction_in";
    /**
     * 用户模块名称
     */
    private static final String USER_INFO = "user_info";
    /**
     * 用户登录的Key
     */
    private static final String SP_KEY_USER_INFO = "sp_key_user_info";
    /**
     * 选中领地的Key
     */
    private static final String SELECTED_AREA = "selected_area";
    /**
     * AccountManager 实例
     */
    private volatile static AccountManager instance;
    /**
     * Set when the class is first initialized, so it holds whatever BaseApplication.getContext
     * returns at that moment. It serves the storage setup below and the version lookups.
     */
    private static Context context = BaseApplication.getContext();
    private AccountModelImpl accountModel = new AccountModelImpl();
    /**
     * 用于对外提供的用户基本信息
     */
    private UserInfoBean userInfo;

    /**
     * 构造
     */
    private AccountManager() {
        // Both storage helpers are initialized here, so the first getInstance call sets them up
        // before any read or write in this class.
        SharedPreferencesManager.init(context);
        StorageManager.init(context);
    }

    /**
     * 得到AccountManager实例
     *
     * @return AccountManager
     */
    public static AccountManager getInstance() {
        // Double-checked locking on the volatile field. The unlocked check skips the monitor once
        // the instance exists, and the second check inside the lock stops two threads that both
        // saw null from each creating one.
        if (null == instance) {
            synchronized (AccountManager.class) {
                if (null == instance) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取首页是否展示
     *
     * @return boolean
     */
    public boolean getStartState() {
        // The flag is keyed by the current version name and passes true as the default. A version
        // name never written therefore reads true until setStartState stores false for it.
        String versionName = AppUtils.getVersionName(context);
        return SharedPreferencesManager.getInstance(SP_NAME_IN).getBoolean(versionName, true);
    }

    public void setStartState(boolean isShow) {
        String versionName = AppUtils.getVersionName(context);
        SharedPreferencesManager.getInstance(SP_NAME_IN).put(versionName, isShow);
    }

    /**
     * 判断用户是否登录
     *
     * @return boolean
     */
    public boolean isLogin() {
        // Login is judged only by a non-empty token. getToken turns a missing record, missing
        // member info or a null token into "", so all three count as logged out.
        String token = getToken();
        return !TextUtils.isEmpty(token);
    }

    /**
     * 获取Token
     *
     * @return Token
     */
    public String getToken() {
        UserInfoBean info = getUserInfo();
        if (info == null || info.getMemberInfo() == null) {
            return "";
        }
        String token = info.getMemberInfo().getToken();
        return (TextUtils.isEmpty(token) ? "" : token);
    }

    /**
     * 获取企业Id
     *
     * @return String
     */
    public String getEnterpriseId() {
        UserInfoBean userInfo = getUserInfo();
        if (userInfo == null || userInfo.getMemberInfo() == null) {
            return "";
        }
        String enterpriseId = userInfo.getMemberInfo().getEnterpriseId();
        return TextUtils.isEmpty(enterpriseId) ? "" : enterpriseId;
    }

    /**
     * 缓存领地id，用于首页（不需要登录状态下）切换领地，进入业务大厅
     *
     * @param territorialId 领地id
     */
    public void saveSelectedArea(String territorialId) {
        // Empty or null ids are ignored, so this method never clears a stored area.
        if (!TextUtils.isEmpty(territorialId)) {
            SharedPreferencesManager.getInstance(SP_NAME_IN).put(SELECTED_AREA, territorialId);
        }
    }

    /**
     * 保存用户信息
     *
     * @param userBaseInfo 用户信息
     */
    private void saveUserBaseInfo(UserBaseInfoBean userBaseInfo) {
        // Merges into the existing record. With no record, a new one wraps the given info. With no
        // member info, the given object is attached as is. Otherwise only the five fields below
        // are copied, so any other fields of the existing member info are kept.
        UserInfoBean userInfo = getUserInfo();
        if (userInfo == null) {
            userInfo = new UserInfoBean();
            userInfo.setMemberInfo(userBaseInfo);
        } else {
            UserBaseInfoBean memberInfo = userInfo.getMemberInfo();
            if (memberInfo == null) {
                userInfo.setMemberInfo(userBaseInfo);
            } else {
                memberInfo.setEntStatus(userBaseInfo.getEntStatus());
                memberInfo.setToken(userBaseInfo.getToken());
                memberInfo.setUid(userBaseInfo.getUid());
                memberInfo.setWeakPwd(userBaseInfo.isWeakPwd());
                memberInfo.setEnterpriseId(userBaseInfo.getEnterpriseId());
            }
        }
        // Saving also replaces the cached field, so the next getUserInfo returns this merged
        // object without reading disk.
        saveUserInfo(userInfo);
    }

    /**
     * 保存用户信息
     *
     * @param userInfo 用户信息
     */
    private void saveUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        StorageManager.putToDisk(USER_INFO, SP_KEY_USER_INFO, userInfo);
    }

    /**
     * 清除用户登录信息
     */
    public void clearLoginInfo() {
        // An empty string is written over the stored record instead of removing the key. With the
        // field now null, the next getUserInfo re-reads that key.
        this.userInfo = null;
        StorageManager.putToDisk(USER_INFO, SP_KEY_USER_INFO, "");
    }

    /**
     * 获取用户信息
     *
     * @return UserInfoBean
     */
    public UserInfoBean getUserInfo() {
        // Disk is read only while the cached field is null, so after a logout every call tries the
        // disk read again until a record is saved.
        if (userInfo != null) {
            return userInfo;
        } else {
            try {
                // Any exception from reading or converting the stored value is printed and
                // swallowed, so the method returns null.
                userInfo = StorageManager.get(USER_INFO, SP_KEY_USER_INFO, UserInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return userInfo;
        }
    }

    /**
     * 登录
     *
     * @param params            请求参数
     * @param dialog            加载对话框
     * @param transformer       生命周期
     * @param loginListener 登录监听
     */
    public void login(Map<String, String> params, Dialog dialog,
                      LifecycleTransformer transformer, LoginListener loginListener) {
        // Without a listener no request is sent, since results are reported only through it.
        if (loginListener == null) {
            return;
        }
        ResponseCallBack<UserBaseInfoBean> loginCall = new ResponseCallBack<UserBaseInfoBean>() {
            @Override
            public void onSuccess(RootResponse<UserBaseInfoBean> response) {
                if (response != null && response.getData() != null) {
                    // A weak-password login is not stored and triggers no bus event or refresh.
                    // The listener below still receives onLoginSuccess with the data.
                    if (!response.getData().isWeakPwd()) {
                        saveUserBaseInfo(response.getData());
                        RxBus.getInstance().post(userInfo);
                        // Starts a profile fetch with no listener, so its result is saved and
                        // posted on RxBus rather than returned here.
                        refreshUserInfo();
                    }
                    loginListener.onLoginSuccess(response.getData());
                } else {
                    // A response with no data is reported as a failure with a null error, so
                    // listeners must handle null.
                    loginListener.onLoginFail(null);
                }
            }

            @Override
            public Dialog baseGetLoadingDialog() {
                return dialog;
            }

            @Override
            public void onFailure(ErrorInfo error) {
                super.onFailure(error);
                loginListener.onLoginFail(error);
            }
        };
        accountModel.login(params, loginCall, transformer);
    }

    /**
     * 更新登录成功后的用户信息
     *
     * @param userBaseInfo 用户基本信息
     */
    public void updateUserInfo(UserBaseInfoBean userBaseInfo) {
        if (userBaseInfo != null) {
            saveUserBaseInfo(userBaseInfo);
            RxBus.getInstance().post(getUserInfo());
        }
    }

    /**
     * 退出登录
     */
    public void logout(Dialog dialog, LifecycleTransformer<RootResponse> transformer, LogoutListener logoutListener) {
        HashMap<String, String> params = new HashMap<>();
        ResponseCallBack logoutCall = new ResponseCallBack() {
            @Override
            public void onSuccess(RootResponse response) {
                // Local state is cleared only after the server call succeeds. On failure the
                // stored token stays and isLogin keeps returning true.
                clearLoginInfo();
                // An empty UserInfoBean with no member info, not null, is posted as the logged-out
                // event.
                RxBus.getInstance().post(new UserInfoBean());
                if (logoutListener != null) {
                    logoutListener.onLogoutSuccess();
                }
            }

            @Override
            public Dialog baseGetLoadingDialog() {
                return dialog;
            }

            @Override
            public void onFailure(ErrorInfo error) {
                if (logoutListener != null) {
                    logoutListener.onLogoutFail(error);
                }
            }
        };

        accountModel.logout(params, logoutCall, transformer);
    }

    /**
     * 获取用户信息
     *
     * @param dialog       加载对话框
     * @param transformer  生命周期
     * @param userListener 获取登录信息
     */
    public void getUserInfo(Dialog dialog, LifecycleTransformer<RootResponse> transformer,
                            OnUserInfoListener userListener) {
        HashMap<String, String> params = new HashMap<>();
        ResponseCallBack<UserInfoBean> getUserInfoCall = new ResponseCallBack<UserInfoBean>() {
            @Override
            public void onSuccess(RootResponse<UserInfoBean> response) {
                if (response != null && response.getData() != null) {
                    UserInfoBean infoBean = response.getData();
                    UserInfoBean oldInfo = getUserInfo();
                    // When both old and new member info exist, the fetched record takes the
                    // weak-password flag, uid and token from the stored one. The token that
                    // getToken and isLogin read therefore comes from login, not from this
                    // response. If either side lacks member info, the response is saved unchanged.
                    if (infoBean.getMemberInfo() != null && oldInfo != null && oldInfo.getMemberInfo() != null) {
                        UserBaseInfoBean baseInfoBean = infoBean.getMemberInfo();
                        UserBaseInfoBean memberInfo = oldInfo.getMemberInfo();
                        baseInfoBean.setWeakPwd(memberInfo.isWeakPwd());
                        baseInfoBean.setUid(memberInfo.getUid());
                        baseInfoBean.setToken(memberInfo.getToken());
                    }
                    saveUserInfo(infoBean);
                    // With a listener, the result goes only to it. With none, as from
                    // refreshUserInfo, it is posted on RxBus instead.
                    if (userListener != null) {
                        userListener.onUserInfoSuccess(infoBean);
                    } else {
                        RxBus.getInstance().post(infoBean);
                    }
                }
            }

            @Override
            public Dialog baseGetLoadingDialog() {
                return dialog;
            }

            @Override
            public void onFailure(ErrorInfo error) {
                // With no listener a failed fetch is dropped, leaving the stored record as it was.
                if (userListener != null) {
                    userListener.onUserInfoFail(error);
                }
            }
        };
        accountModel.getUserInfo(params, getUserInfoCall, transformer);
    }

    /**
     * 刷新用户基本信息
     */
    public void refreshUserInfo() {
        // Passes null for dialog, transformer and listener, so the result is delivered only
        // through RxBus.
        getUserInfo(null, null, null);
    }

    /**
     * 是否登录，新公司
     * EntStatus == 0 是新加入
     *
     * @return boolean
     */
    public boolean isJoin() {
        UserInfoBean user = getUserInfo();
        // Unlike isJoinSuccess, this and isJoining do not check the token. A stored record with
        // the matching status counts even while isLogin is false.
        return user != null && user.getMemberInfo() != null
                && user.getMemberInfo().getEntStatus() == UserInfoBean.JOIN;
    }

    /**
     * 是否登录，加入中
     * EntStatus == 1 是加入中
     *
     * @return boolean
     */
    public boolean isJoining() {
        UserInfoBean user = getUserInfo();
        return user != null && user.getMemberInfo() != null
                && UserInfoBean.JOINING == user.getMemberInfo().getEntStatus();
    }

    /**
     * 是否登录，加入成功
     * EntStatus == 2 是加入成功
     *
     * @return boolean
     */
    public boolean isJoinSuccess() {
        UserInfoBean user = getUserInfo();
        return user != null && user.getMemberInfo() != null
                && isLogin() && UserInfoBean.JOIN_SUCCESS == user.getMemberInfo().getEntStatus();
    }

    /**
     * 更新用户的企业Id
     *
     * @param entId 企业Id
     */
    public void updateEnterpriseId(String entId) {
        // Builds whatever part of the record is missing so the id is stored even without a login.
        // It then saves and starts a refresh whose result is posted on RxBus.
        UserInfoBean user = getUserInfo();
        if (user != null) {
            UserBaseInfoBean baseInfoBean = user.getMemberInfo();
            if (baseInfoBean == null) {
                baseInfoBean = new UserBaseInfoBean();
                user.setMemberInfo(baseInfoBean);
            }
            baseInfoBean.setEnterpriseId(entId);
        } else {
            user = new UserInfoBean();
            UserBaseInfoBean baseInfoBean = new UserBaseInfoBean();
            user.setMemberInfo(baseInfoBean);
            baseInfoBean.setEnterpriseId(entId);

        }
        saveUserInfo(user);
        refreshUserInfo();
    }

    /**
     * 获取领地Id，固定返回 "T2"
     *
     * @return String
     */
    public String getSelectedArea() {
        return "T2";
    }

    /**
     * 退出listener
     */
    public interface LogoutListener {
        /**
         * 成功
         */
        void onLogoutSuccess();

        /**
         * 失败
         *
         * @param error 请求失败
         */
        void onLogoutFail(ErrorInfo error);
    }

    /**
     * 登录事件listener
     */
    public interface LoginListener {
        /**
         * 登录成功
         *
         * @param userBaseInfo 基础用户信息
         */
        void onLoginSuccess(UserBaseInfoBean userBaseInfo);

        /**
         * 登录失败
         *
         * @param error 请求失败
         */
        void onLoginFail(ErrorInfo error);
    }

    /**
     * 获取登录信息listener
     */
    public interface OnUserInfoListener {

        /**
         * 获取成功
         *
         * @param userInfo 用户信息
         */
        void onUserInfoSuccess(UserInfoBean userInfo);

        /**
         * 获取失败
         *
         * @param error 请求失败
         */
        void onUserInfoFail(ErrorInfo error);
    }
}

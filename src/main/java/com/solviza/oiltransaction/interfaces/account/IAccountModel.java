package com.solviza.oiltransaction.interfaces.account;

import com.solviza.oiltransaction.common.http.ResponseCallBack;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.interfaces.IBaseModelInterface;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/***
 * **************************************************
 * Description:  定义账户数据回调接口
 * **************************************************
 */

public interface IAccountModel extends IBaseModelInterface {


    //登录
    void login(Map<String, String> params,
                      ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);

    //忘记密码-发送验证码
    void sendForgetPwdCode(Map<String, String> params,
                      ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);

    //忘记密码
    void forgetPwd(Map<String, String> params,
                          ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);


    //注册
    void register(Map<String, String> params,
                   ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);
    //注册-发送验证码
    void sendRegisterCode(Map<String, String> params,
                         ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);
    //退出
    void logout(Map<String, String> params,
                        ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);

    //修改密码
    void modifyPwd(Map<String, String> params,
                          ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);

    //获取用户信息
    void getUserInfo(Map<String, String> params,
                          ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);

}

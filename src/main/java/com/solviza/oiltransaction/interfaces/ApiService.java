package com.solviza.oiltransaction.interfaces;

import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.model.bean.AddressBean;
import com.solviza.oiltransaction.model.bean.EnterpriseInfoBean;
import com.solviza.oiltransaction.model.bean.HomeDataBean;
import com.solviza.oiltransaction.model.bean.ImageBean;
import com.solviza.oiltransaction.model.bean.MerchantBean;
import com.solviza.oiltransaction.model.bean.OrderListBean;
import com.solviza.oiltransaction.model.bean.QualificationInfoBean;
import com.solviza.oiltransaction.model.bean.ResourceDataBean;
import com.solviza.oiltransaction.model.bean.UserBaseInfoBean;
import com.solviza.oiltransaction.model.bean.UserInfoBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds each method into an HTTP call. The returned Observable is cold, so a request is
 * sent on each subscription: subscribing twice to login, register or cancelOrder sends it twice.
 */
public interface ApiService {
    /**
     * login 登录接口
     *
     * @param queryMap 登录参数
     * @return Observable<RootResponse<UserBaseInfoBean>>
     */
    @FormUrlEncoded
    @POST("/solviza-open-front/open/mobile/member/login")
    Observable<RootResponse<UserBaseInfoBean>> login(@FieldMap Map<String, String> queryMap);

    /**
     * setDefaultEnterprise 切换企业
     *
     * @param queryMap 参数
     * @return Observable<RootResponse>
     */
    @FormUrlEncoded
    @POST("/solviza-open-front/open/mobile/member/setDefaultEnterprise")
    Observable<RootResponse> setDefaultEnterprise(@FieldMap Map<String, String> queryMap);

    /**
     * 上传图片
     *
     * @param picBody 图片类型
     * @param part 请求参数
     * @return Observable<RootResponse<ImageBean>>
     */
    @Multipart
    @POST("/solviza-open-front/open/mobile/file/enc/uploadFile")
    Observable<RootResponse<ImageBean>> uploadImage(@Part("picType") RequestBody picBody, @Part MultipartBody.Part part);

    /**
     * 上传资料 EnterpriseInfoBean
     *
     * @param queryMap 资料
     * @return Observable<RootResponse<EnterpriseInfoBean>>
     */
    @FormUrlEncoded
    @POST("/solviza-open-front/open/mobile/enterprise/baseInfo/create")
    Observable<RootResponse<EnterpriseInfoBean>> uploadBaseInfo(@FieldMap Map<String, String> queryMap);

    /**
     * 上传营业资质
     *
     * @param queryMap 资料
     * @return Observable<RootResponse>
     */
    @FormUrlEncoded
    @POST("/solviza-open-front/open/enterprise/qualification/upload/buslic")
    Observable<RootResponse<QualificationInfoBean>> onUpdateYyzz(@FieldMap Map<String, String> queryMap);

    /**
     * 上传化学品危害品证书
     *
     * @param queryMap 资料
     * @return Observable<RootResponse>
     */
    @FormUrlEncoded
    @POST("/solviza-open-front/open/enterprise/qualification/upload/chemica")
    Observable<RootResponse<QualificationInfoBean>> onUpdateWxjy(@FieldMap Map<String, String> queryMap);

    /**
     * 上传授权书
     *
     * @param queryMap 资料
     * @return Observable<RootResponse>
     */
    @FormUrlEncoded
    @POST("/solviza-open-front/open/enterprise/qualification/upload/legal")
    Observable<RootResponse<QualificationInfoBean>> onUpdateFddb(@FieldMap Map<String, String> queryMap);

    /**
     * 上传开户许可证
     *
     * @param queryMap 资料
     * @return Observable<RootResponse>
     */
    @FormUrlEncoded
    @POST("/solviza-open-front/open/enterprise/qualification/upload/acc")
    Observable<RootResponse<QualificationInfoBean>> onUpdateKhxk(@FieldMap Map<String, String> queryMap);

    /**
     * 上传成品油零售经营批准证书(带精确码）
     *
     * @param queryMap 资料
     * @return Observable<RootResponse>
     */
    @FormUrlEncoded
    @POST("/solviza-open-front/open/enterprise/qualification/upload/prooil")
    Observable<RootResponse<QualificationInfoBean>> onUpdateCpyls(@FieldMap Map<String, String> queryMap);

    /**
     * 按类型查询资质信息
     *
     * @return Observable<RootResponse>
     */
    @GET("/solviza-open-front/open/enterprise/qualification/findQualificationByEidQcode")
    Observable<RootResponse<QualificationInfoBean>> getQualificationByType(@QueryMap Map<String, String> map);

    /**
     * joinSubmit 加入 提交
     *
     * @param queryMap 资料
     * @return Observable<RootResponse>
     */
    @FormUrlEncoded
    @POST("/solviza-open-front/open/mobile/enterprise/assist/update")
    Observable<RootResponse> joinSubmit(@FieldMap Map<String, String> queryMap);

    /**
     * logout 登出
     *
     * @param queryMap 资料
     * @return Observable<RootResponse>
     */
    @FormUrlEncoded
    @POST("/solviza-open-front/open/mobile/member/logout")
    Observable<RootResponse> logout(@FieldMap Map<String, String> queryMap);

    /**
     * modifyPwd 修改密码
     *
     * @param queryMap 资料
     * @return Observable<RootResponse>
     */
    @FormUrlEncoded
    @POST("/solviza-open-front/open/mobile/member/updatePwd")
    Observable<RootResponse<UserBaseInfoBean>> modifyPwd(@FieldMap Map<String, String> queryMap);

    /**
     * sendForgetPwdCode 忘记密码获取短信验证码
     *
     * @param queryMap 资料
     * @return Observable<RootResponse>
     */
    @GET("/solviza-open-front/open/mobile/member/restPasswordVerify")
    Observable<RootResponse> sendForgetPwdCode(@QueryMap Map<String, String> queryMap);

    /**
     * sendRegisterCode 注册获取短信验证码
     *
     * @param queryMap 资料
     * @return Observable<RootResponse>
     */
    @GET("/solviza-open-front/open/mobile/member/registerVerify")
    Observable<RootResponse> sendRegisterCode(@QueryMap Map<String, String> queryMap);

    /**
     * register 注册
     *
     * @param queryMap 资料
     * @return Observable<RootResponse>
     */
    @FormUrlEncoded
    @POST("/solviza-open-front/open/mobile/member/register")
    Observable<RootResponse<UserBaseInfoBean>> register(@FieldMap Map<String, String> queryMap);

    /**
     * forgetPwd 重置密码
     *
     * @param queryMap 资料
     * @return Observable<RootResponse>
     */
    @FormUrlEncoded
    @POST("/solviza-open-front/open/mobile/member/restPassword")
    Observable<RootResponse<UserBaseInfoBean>> forgetPwd(@FieldMap Map<String, String> queryMap);

    /**
     * getHomeData 首页列表
     *
     * @param queryMap 资料
     * @return Observable<RootResponse>
     */
    @GET("/solviza-open-front/open/mobile/goodsResource/resourceBuyListIndex")
    Observable<RootResponse<HomeDataBean>> getHomeData(@QueryMap Map<String, String> queryMap);

    /**
     * getHomeDataJoined 首页采购
     *
     * @param queryMap 资料
     * @return Observable<RootResponse>
     */
    @GET("/solviza-open-front/open/mobile/goodsResource/resourceListIndexByBuyer")
    Observable<RootResponse<HomeDataBean>> getHomeDataJoined(@QueryMap Map<String, String> queryMap);

    /**
     * getResourceListData 资源列表
     *
     * @param queryMap 资料
     * @return Observable<RootResponse>
     */
    @GET("/solviza-open-front/open/mobile/goodsResource/resourceBuyListByPage")
    Observable<RootResponse<ResourceDataBean>> getResourceListData(@QueryMap Map<String, String> queryMap);

    /**
     * getEnterpriseInfoById 根据id获取企业信息
     *
     * @param queryMap 资料
     * @return Observable<RootResponse>
     */
    @FormUrlEncoded
    @POST("/solviza-open-front/open/mobile/enterprise/overviewInfo/findByEnterpriseId")
    Observable<RootResponse<EnterpriseInfoBean>> getEnterpriseInfoById(@FieldMap Map<String, String> queryMap);

    /**
     * getOrderList 订单列表
     *
     * @param queryMap 资料
     * @return Observable<RootResponse>
     */
    @FormUrlEncoded
    @POST("/solviza-open-front/open/mobile/order/getOrderListForApp")
    Observable<RootResponse<OrderListBean>> getOrderList(@FieldMap Map<String, String> queryMap);

    /**
     * getAddressData 地址
     *
     * @param queryMap 资料
     * @return Observable<RootResponse>
     */
    @FormUrlEncoded
    @POST("/solviza-open-front/open/common/findAreaByLevel")
    Observable<RootResponse<List<AddressBean>>> getAddressData(@FieldMap Map<String, String> queryMap);

    /**
     * getExaminedEnterprise 已认证信息
     *
     * @param queryMap 资料
     * @return Observable<RootResponse>
     */
    @FormUrlEncoded
    @POST("/solviza-open-front/open/mobile/enterprise/findBuyerEnterpriseForBuyer")
    Observable<RootResponse<List<MerchantBean>>> getExaminedEnterprise(@FieldMap Map<String, String> queryMap);

    /**
     * getUserInfo 用户信息
     *
     * @param queryMap 资料
     * @return Observable<RootResponse>
     */
    @FormUrlEncoded
    @POST("/solviza-open-front/open/mobile/storage/queryBuyerStorageByMT")
    Observable<RootResponse<UserInfoBean>> getUserInfo(@FieldMap Map<String, String> queryMap);

    /**
     * cancelOrder 取消订单
     *
     * @param queryMap 取消订单
     * @return Observable<RootResponse>
     */
    @FormUrlEncoded
    @POST("/solviza-open-front/open/mobile/order/cancelOrderByBuyer")
    Observable<RootResponse> cancelOrder(@FieldMap Map<String, String> queryMap);


}

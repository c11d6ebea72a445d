package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.MsgPayPackageModel;
import cn.branonex.violationqueryverycool.model.violation.MsgStatusModel;
import cn.branonex.violationqueryverycool.model.violation.ViolationMsgOrderDetailModel;
import cn.branonex.violationqueryverycool.model.violation.ViolationMsgPageModel;
import cn.branonex.violationqueryverycool.model.violation.ViolationRemindAutoRenewPayInfo;

import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.support.http.ApiHost;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 车主用户服务
 */
@ApiHost(
        url = "https://user.api.example",
        preUrl = "https://user.api.example",
        testUrl = "http://user-test.api.example/"
)
public interface UserApi {

    /**
     * 查违章短信、推送费用页面
     */
    @GET("User/getPage")
    Call<ApiResponse<ViolationMsgPageModel>> getPage();

    /**
     * 违章查询短信、推送订阅状态
     *
     * @param carno 车牌号
     */
    @GET("User/getStatus")
    Call<ApiResponse<MsgStatusModel>> getStatus(@Query("carno") String carno);

    /**
     * 签约自动续费
     *
     * @param carno      车牌号
     * @param mobile     手机号
     * @param code       短信验证码
     * @param service_id 服务id
     * @param channel    渠道
     */
    @GET("User/signAutoPay")
    Call<ViolationRemindAutoRenewPayInfo> signAutoPay(
            @Query("carno") String carno,
            @Query("mobile") String mobile,
            @Query("code") String code,
            @Query("service_id") String service_id,
            @Query("channel") String channel);

    /**
     * 短信服务套餐
     */
    @GET("User/getService")
    Call<ApiResponse<MsgPayPackageModel>> getService(@Query("carno") String carno);

    /**
     * 查询违章订单详情
     */
    @FormUrlEncoded
    @POST("User/getOrder")
    Call<JsonResult<ViolationMsgOrderDetailModel>> getOrder(@Field("order_number") String order_number);

    /**
     * 将短信发送到用户手机
     *
     * @param mobile 手机号
     */
    @FormUrlEncoded
    @POST("User/getMessage")
    Call<BaseResponse> getMessage(@Field("mobile") String mobile);
}

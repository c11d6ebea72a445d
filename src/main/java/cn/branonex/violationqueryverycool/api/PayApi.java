package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.payment.BindPhoneResponse;
import cn.branonex.violationqueryverycool.model.payment.VerifyResponse;

import com.dratetia.support.http.ApiHost;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 支付相关接口
 */

@ApiHost(
    releaseUrl = "https://pay.autohub.example/",
    testUrl = "http://pay-test.autohub.example/"
)
public interface PayApi {

    /**
     * 创建充值订单
     *
     * @param money 充值金额
     * @return 充值信息
     */
    @FormUrlEncoded
    @POST("api.php?c=order&v=charge")
    Call<BindPhoneResponse> createCharge(@Field("money") String money);

    /**
     * 提现（微信）
     */
    @GET("api.php?c=order&v=withdraw&channel=weixin_app")
    Call<BaseResponse> withdrawWeixin(@Query("money") String money,
                                      @Query("captcha") String captcha,
                                      @Query("ret_idx") String ret_idx,
                                      @Query("openid") String openid);

    /**
     * 提现（支付宝）
     */
    @GET("api.php?c=order&v=withdraw&channel=alipay")
    Call<BaseResponse> withdrawAlipay(@Query("money") String money,
                                      @Query("captcha") String captcha,
                                      @Query("ret_idx") String ret_idx,
                                      @Query("account") String account,
                                      @Query("real_name") String real_name);

    /**
     * 发送短信验证码
     */
    @GET("api.php?c=order&v=sendSMS")
    Call<VerifyResponse> sendSms(@Query("type") String type);
}

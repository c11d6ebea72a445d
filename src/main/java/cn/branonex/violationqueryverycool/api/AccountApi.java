package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.CaptchaResponse;
import cn.branonex.violationqueryverycool.model.DeleteAccountCheckAccessResult;
import cn.branonex.violationqueryverycool.model.login.LoginDeviceModel;

import com.dratetia.support.http.ApiHost;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 帐号相关接口
 */

@ApiHost(
    configKey = "passport",
    mode = 1,
    releaseUrl = "https://passport.autohub.example/",
    testUrl = "https://passport-test.autohub.example/",
    preUrl = "https://passportpre.autohub.example/"
)
public interface AccountApi {

    @GET("api_v2/login_device_list")
    Call<ApiResponse<ArrayList<LoginDeviceModel>>> getLoginDevices();

    @FormUrlEncoded
    @POST("api_v2/logout_device")
    Call<BaseResponse> logoutDevice(@Field("device_mark") String deviceMark);

    @FormUrlEncoded
    @POST("api_v2/verify_original_phone")
    Call<BaseResponse> verifyOriginalPhone(@Field("phone") String phone,
                                           @Field("captcha") String captcha);

    /**
     * voice is sent as a plain integer form field. action tells the server which flow the code is
     * for, so the same phone can receive codes for different actions.
     */
    @FormUrlEncoded
    @POST("api_v2/get_sms_captcha")
    Call<CaptchaResponse> getSmsCaptcha(@Field("phone") String phone,
                                        @Field("verify_code") String verifyCode,
                                        @Field("image_code") String imageCode,
                                        @Field("api_ticket") String apiTicket,
                                        @Field("voice") int voice,
                                        @Field("action") String action);

    /**
     * Session-bound calls with no form fields. The server identifies the account from the
     * request's credentials, not from any parameter.
     */
    @POST("api_v2/logout")
    Call<BaseResponse> logout();

    /**
     * Expects the SMS code sent to the current phone, so getSmsCaptcha must be called first.
     */
    @FormUrlEncoded
    @POST("api_v2/deactivate_account")
    Call<BaseResponse> deactivateAccount(@Field("captcha") String captcha);

    /**
     * Second step of a phone change, after verifyOriginalPhone has passed for the old number.
     */
    @FormUrlEncoded
    @POST("api_v2/verify_next_phone")
    Call<BaseResponse> verifyNextPhone(@Field("phone") String phone,
                                       @Field("captcha") String captcha);

    /**
     * Run this before deactivateAccount to learn whether the account may be removed.
     */
    @POST("api_v2/deactivate_account_check")
    Call<ApiResponse<DeleteAccountCheckAccessResult>> checkDeactivateAccount();
}

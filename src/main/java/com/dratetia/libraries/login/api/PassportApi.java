/*
 * Declares the passport-host calls: password login, token login from the mobile one-tap flow,
 * SMS-captcha login, password reset, requesting an SMS captcha, checking a phone number and
 * refreshing the auth cookie. Login, loginWithCaptcha, resetPassword and getSmsCaptcha all carry
 * the same three fields: verify_code, image_code and api_ticket. Every call returns an unexecuted
 * Retrofit Call, and null String arguments are left out of the request.
 */
package com.dratetia.libraries.login.api;

import com.dratetia.libraries.login.model.CarAuthenticationInfo;
import com.dratetia.libraries.login.model.CaptchaResponse;
import com.dratetia.libraries.login.model.LoginResponse;
import com.dratetia.libraries.login.model.TokenResponse;
import com.dratetia.support.http.ApiHost;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@ApiHost(
        releaseUrl = "https://passport.carclub.example/",
        type = 1,
        preUrl = "https://passportpre.carclub.example/",
        testUrl = "https://passport-test.carclub.example/",
        hostKey = "passport"
)
public interface PassportApi {

    /**
     * Takes no arguments and returns CarAuthenticationInfo, the same model that bindPhone in
     * DratetiaApi returns.
     */
    @GET(
            "api_v2/refresh_auth_cookie"
    )
    Call<CarAuthenticationInfo> refreshAuthCookie();
    /**
     * 账号
     */

    @FormUrlEncoded
    @POST(
            "api_v2/login"
    )
    Call<TokenResponse> login(
            @Field(
                    "phone"
            ) String phone,
            @Field(
                    "password"
            ) String password,
            @Field(
                    "verify_code"
            ) String verifyCode,
            @Field(
                    "image_code"
            ) String imageCode,
            @Field(
                    "api_ticket"
            ) String apiTicket
    );


    /**
     * Sends only a single token field, and the reply is read as a TokenResponse, like the password
     * login.
     */
    @FormUrlEncoded
    @POST(
            "api_v2/login_with_mobile"
    )
    Call<TokenResponse> loginWithMobile(
            @Field(
                    "token"
            ) String token
    );

    /**
     * 验证码登录
     * @param phone 手机号码
     * @param captcha 验证码
     * @param gdCitycode 高德城市id
     */
    @FormUrlEncoded
    @POST(
            "api_v2/login_with_captcha"
    )
    Call<LoginResponse> loginWithCaptcha(
            @Field(
                    "phone"
            ) String phone,
            @Field(
                    "captcha"
            ) String captcha,
            @Field(
                    "gd_citycode"
            ) String gdCitycode,
            @Field(
                    "verify_code"
            ) String verifyCode,
            @Field(
                    "image_code"
            ) String imageCode,
            @Field(
                    "api_ticket"
            ) String apiTicket
    );


    /**
     * Needs the SMS captcha and the new password together, and the reply is parsed as
     * TokenResponse rather than LoginResponse.
     */
    @FormUrlEncoded
    @POST(
            "api_v2/reset_password"
    )
    Call<TokenResponse> resetPassword(
            @Field(
                    "phone"
            ) String phone,
            @Field(
                    "captcha"
            ) String captcha,
            @Field(
                    "password"
            ) String password,
            @Field(
                    "verify_code"
            ) String verifyCode,
            @Field(
                    "image_code"
            ) String imageCode,
            @Field(
                    "api_ticket"
            ) String apiTicket
    );


    /**
     * voice is the only primitive field, so it is always sent: an int can never be null and be
     * dropped the way the String fields can.
     */
    @FormUrlEncoded
    @POST(
            "api_v2/get_sms_captcha"
    )
    Call<CaptchaResponse> getSmsCaptcha(
            @Field(
                    "phone"
            ) String phone,
            @Field(
                    "verify_code"
            ) String verifyCode,
            @Field(
                    "image_code"
            ) String imageCode,
            @Field(
                    "api_ticket"
            ) String apiTicket,
            @Field(
                    "voice"
            ) int voice
    );

    /**
     * Uses the api/ prefix instead of api_v2/ and sends the phone as a query parameter on a GET.
     */
    @GET(
            "api/is_valid_phone"
    )
    Call<TokenResponse> checkPhoneValid(@Query("phone") String phone);
}

/*
 * Declares the Retrofit calls made against the forum host: fetching the current login info,
 * exchanging a QQ (Tencent), Weibo (Sina) or WeChat token at an oauth/ path, and binding a phone
 * with an SMS captcha. Each method returns an unexecuted Call, so the caller chooses whether to
 * run it synchronously or enqueue it. The @ApiHost annotation lists one base URL each for release,
 * pre-release and test. Retrofit leaves out any @Field or @Query whose value is null, so optional
 * arguments may be passed as null.
 */
package com.dratetia.libraries.login.api;

import com.dratetia.libraries.login.model.LoginResponse;
import com.dratetia.libraries.login.model.CarAuthenticationInfo;
import com.dratetia.libraries.login.model.JsonPayloadResponse;
import com.dratetia.libraries.login.model.TokenResponse;
import com.dratetia.support.http.ApiHost;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The test host is on a different domain from the release and pre-release forum hosts, and the
 * host key is "dratetia_https".
 */
@ApiHost(
        releaseUrl = "https://forum.carnet.example/",
        preUrl = "https://forum-pre.carnet.example/",
        testUrl = "https://community-test.carclub.example/",
        type = 1,
        hostKey = "dratetia_https"
)
public interface DratetiaApi {

    /**
     * 获取登录信息
     */
    @GET(
              "user/logininfo"
    )
    Call<JsonPayloadResponse> getUserLoginInfo();

    /**
     * qq登录
     */
    @FormUrlEncoded
    @POST(
              "oauth/tencent"
    )
    Call<TokenResponse> loginWithTencent(
            @Field("access_token") String accessToken,
            @Field("openid") String openId);


    /**
     * 微博登录
     */
    @FormUrlEncoded
    @POST(
              "oauth/sina"
    )
    Call<TokenResponse> loginWithSina(
            @Field("access_token") String accessToken);


    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST(
              "oauth/weixin"
    )
    Call<TokenResponse> loginWithWeixin(
            @Field("access_token") String accessToken,
            @Field("refresh_token") String refreshToken,
            @Field("unionid") String unionId,
            @Field("openid") String openId);



    /**
     * Phone and captcha go into the URL as query parameters on a GET rather than in a form body,
     * and the reply is read as CarAuthenticationInfo.
     */
    @GET(
              "user/bind_phone"
    )
    Call<CarAuthenticationInfo> bindPhone(
            @Query(
                      "phone"
            ) String phone,
            @Query(
                      "captcha"
            ) String captcha
    );

    /**
     * Posts to the same oauth/tencent path as loginWithTencent, adding avatar, nick, phone and
     * captcha, and reads the reply as LoginResponse instead of TokenResponse.
     */
    @FormUrlEncoded
    @POST("oauth/tencent")
    Call<LoginResponse> loginWithTencentAccount(
            @Field("access_token") String accessToken,
            @Field("openid") String openId,
            @Field("avatar") String avatar,
            @Field("nick") String nick,
            @Field("phone") String phone,
            @Field("captcha") String captcha);
    /**
     * Sina counterpart of the call above, sharing the oauth/sina path with loginWithSina.
     */
    @FormUrlEncoded
    @POST("oauth/sina")
    Call<LoginResponse> loginWithSinaAccount(
            @Field("access_token") String accessToken,
            @Field("avatar") String avatar,
            @Field("nick") String nick,
            @Field("phone") String phone,
            @Field("captcha") String captcha
    );

    /**
     * Takes eight String arguments in field order, so swapped arguments still compile but send
     * values under the wrong keys.
     */
    @FormUrlEncoded
    @POST("oauth/weixin")
    Call<LoginResponse> loginWithWeixinAccount(
            @Field("access_token") String accessToken,
            @Field("refresh_token") String refreshToken,
            @Field("unionid") String unionId,
            @Field("openid") String openId,
            @Field("avatar") String avatar,
            @Field("nick") String nick,
            @Field("phone") String phone,
            @Field("captcha") String captcha
    );
}

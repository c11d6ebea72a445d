package cn.branonex.violationqueryverycool.api;

import com.dratetia.support.http.ApiHost;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Push 推送服务
 */
@ApiHost(
        url = "https://push.api.example/",
        testUrl = "http://push-test.api.example/",
        module = "msg_push",
        timeout = 4
)
public interface PushApi {

    /**
     * 更新用户推送 token
     */
    @FormUrlEncoded
    @POST("user/update")
    Call<String> updateUser(
            @Field("platform") int platform,
            @Field("device_token") String deviceToken,
            @Field("start_time") int startTime,
            @Field("duration") int duration,
            @Field("type") int type,
            @Field("enable") int enable,
            @Field("tag") String tag,
            @Field("uid") String uid
    );

    /**
     * 解绑用户推送
     */
    @FormUrlEncoded
    @POST("user/unbind")
    Call<String> unbindUser(@Field("device_token") String deviceToken);

    /**
     * 更新用户城市code
     */
    @FormUrlEncoded
    @POST("user/location")
    Call<String> updateLocation(
            @Field("device_token") String deviceToken,
            @Field("type") String type,
            @Field("citycode") String citycode
    );
}

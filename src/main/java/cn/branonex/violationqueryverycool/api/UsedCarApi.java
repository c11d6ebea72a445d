package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.SellConfig;
import cn.branonex.violationqueryverycool.model.SellIntention;
import cn.branonex.violationqueryverycool.model.SubmitResult;

import com.dratetia.support.http.ApiHost;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Without configKey or mode, the host comes only from the three fixed URLs.
 */
@ApiHost(
    releaseUrl = "https://chezhu.autohub.example/",
    testUrl = "http://chezhu-test.autohub.example/",
    preUrl = "http://chezhupre.autohub.example/"
)
public interface UsedCarApi {

    /**
     * 获取卖车配置信息
     */
    @GET("SecondHandCar/shcPreConf?channel=appChannel")
    Call<ApiResponse<SellConfig>> getPreConfig();

    /**
     * 提交卖车信息
     */
    @FormUrlEncoded
    @POST("SecondHandCar/submitSallerInfo")
    Call<ApiResponse<SubmitResult>> submitSellerInfo(@Field("phone") String phone,
                                                     @Field("brand") String brand,
                                                     @Field("model_name") String model_name,
                                                     @Field("city") String city,
                                                     @Field("miles") Long miles,
                                                     @Field("sellIntention") String sellIntention,
                                                     @Field("carno") String carno,
                                                     @Field("entrances") String entrances);

    /**
     * 提交卖车信息
     */
    @FormUrlEncoded
    @POST("UsedCar/submitC1")
    Call<ApiResponse<SubmitResult>> submitUsedCar(@Field("phone") String phone,
                                                  @Field("brand") String brand,
                                                  @Field("model_name") String model_name,
                                                  @Field("city") String city,
                                                  @Field("miles") Long miles,
                                                  @Field("sellIntention") String sellIntention,
                                                  @Field("carno") String carno,
                                                  @Field("sid") String sid,
                                                  @Field("entrances") String entrances);

    /**
     * Same fixed channel query as getPreConfig.
     */
    @GET("SecondHandCar/getChannelIntention?channel=appChannel")
    Call<ApiResponse<SellIntention>> getChannelIntention();
}

package cn.branonex.clbussinesscommon.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.clbussinesscommon.model.CityResultModel;

import com.dratetia.support.http.ApiHost;

import okhttp3.ResponseBody;

/**
 * 获取城市列表
 */
@ApiHost(
        prodUrl = "https://city.example/",
        preUrl = "https://city-pre.example",
        testUrl = "http://city-test.example/",
        apiVersion = 2
)
public interface ApiCity {

    /**
     * 获取城市列表
     *
     * @param level      获取的城市级别
     * @param updateTime 更新时间
     * @return 城市列表
     */
    @GET("City/getCityList")
    Call<ApiResponse<CityResultModel>> getCityList(@Query("level") int level,
                                                   @Query("updateTime") String updateTime);

    /**
     * 电子车牌
     */
    @GET("License/getImage")
    @Streaming
    Call<ResponseBody> getLicenseImage(@Query("license_img_url") String license_img_url);

}

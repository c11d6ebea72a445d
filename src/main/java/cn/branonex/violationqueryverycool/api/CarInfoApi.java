package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.main.SyncCarInfoCount;

import com.dratetia.support.http.ApiHost;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 车辆信息接口
 */
@ApiHost(
        url = "https://cloud.api.example/",
        testUrl = "http://cloud-test.api.example/",
        preUrl = "https://cloud-pre.api.example/"
)
public interface CarInfoApi {

    /**
     * 获取车辆数据
     */
    @GET("CarInfo/count")
    Call<ApiResponse<SyncCarInfoCount>> getCarInfoCount();
}

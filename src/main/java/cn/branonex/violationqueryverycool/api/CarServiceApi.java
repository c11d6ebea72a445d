/*
 * Retrofit interface for the car owner service. It reads pay-ticket cities, city driving-limit
 * lists and limit tail numbers, and it sends limit feedback, oil feedback and car deletion. Every
 * call is a GET, including feedback and delete, so free text and plate numbers travel as URL query
 * parameters. Replies map to their own response types, BaseResponse, or, for deleteCar, a raw
 * String.
 */
package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.JsonTicketAvailableCityInfo;
import cn.branonex.violationqueryverycool.model.tools.CityListResponse;
import cn.branonex.violationqueryverycool.model.tools.CityMapResponse;

import com.dratetia.support.http.ApiHost;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 车主服务
 */
@ApiHost(
        url = "https://app.api.example/",
        preUrl = "http://app-pre.api.example/",
        testUrl = "http://app-test.api.example/",
        timeout = 3
)
public interface CarServiceApi {

    /**
     * The whole body parses directly into JsonTicketAvailableCityInfo with no ApiResponse
     * envelope, so its fields sit at the top level of the reply.
     */
    @GET("pay_ticket/getOpenPayProCityList")
    Call<JsonTicketAvailableCityInfo> getOpenPayCityList();

    /**
     * 获取城市限行信息列表
     * @param uptime 本地最后更新时间
     */
    @GET("limit_driving/city_limit_infos")
    Call<CityListResponse> getCityLimitInfos(@Query("uptime") long uptime);

    /**
     * 获取城市限行尾号
     */
    @GET("limit_driving/lastnumber")
    Call<CityMapResponse> getLastNumber(@Query("cityid") String cityId);

    /**
     * 提交限行反馈
     */
    @GET("limit_driving/feedback")
    Call<BaseResponse> submitLimitFeedback(
            @Query("cityid") String cityId,
            @Query("text") String text
    );

    /**
     * 提交加油反馈
     */
    @GET("oil/feedback")
    Call<BaseResponse> submitOilFeedback(
            @Query("cityid") String cityId,
            @Query("text") String text
    );

    /**
     * 删除车辆
     * @param carNo 车牌号
     * @param carType 车辆类型
     */
    @GET("mycar/del_car")
    Call<String> deleteCar(
            @Query("carno") String carNo,
            @Query("car_type") String carType
    );
}

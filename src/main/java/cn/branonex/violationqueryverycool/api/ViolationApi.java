/*
 * Declares violation-service endpoints: car location, position correction and detail, violation
 * detail and status marking, a driver-score lookup, telephone push settings, and two calls that
 * take a full URL. getCarLocation returns org.json JSONObject, so it depends on a converter for
 * that type being registered with the client. The two Url-based calls and both score calls send
 * Connection: close, which keeps those requests from reusing a pooled connection.
 */
package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.DataResponse;
import cn.branonex.violationqueryverycool.model.main.DataIfResult;
import cn.branonex.violationqueryverycool.model.main.PositionDetail;
import cn.branonex.violationqueryverycool.model.main.ViolationDetail;
import cn.branonex.violationqueryverycool.model.main.ViolationResponse;
import cn.branonex.violationqueryverycool.model.main.ScoreModels.DriverRecord;

import com.dratetia.support.http.ApiHost;

import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The pre and release URLs are identical, so those two settings reach the same host.
 */
@ApiHost(
        releaseUrl = "https://violation.service.example/",
        preUrl = "https://violation.service.example/",
        hostKey = "chaweizhang",
        testUrl = "http://violation-test.service.example/",
        version = 2
)
public interface ViolationApi {

    /**
     * 获取车辆位置
     */
    @GET("carnolocation")
    Call<JSONObject> getCarLocation(@Query("version") String version);

    /**
     * 获取一个自定义的url
     */
    @Headers("Connection:close")
    @GET
    Call<ViolationResponse> getByUrl(@Url String url);

    /**
     * 向自定义的url提交请求体
     */
    @Headers("Connection:close")
    @POST
    Call<ViolationResponse> postBody(@Url String url, @Body RequestBody body);

    /**
     * Sent as a GET despite its name. Every map entry becomes a query parameter on dataif, and
     * Retrofit throws on a null map, key or value.
     */
    @GET("dataif")
    Call<DataIfResult> postDataIf(@QueryMap Map<String, String> params);

    /**
     * The fixed action query stays in the path, and Retrofit appends the annotated parameters
     * after it. For example, lat 39.9 and lng 116.4 produce "&lat=39.9&lng=116.4" via the doubles'
     * string form.
     */
    @GET("dataif?action=violation_position_correct")
    Call<BaseResponse> correctViolationPosition(@Query("position_id") String positionId, @Query("lat") double latitude, @Query("lng") double longitude);

    //---------------分数接口----------------

    /**
     * 用于测试用的删除用户分数的接口
     */
    @GET("search_score?action=del_info&carno=京A00001&cartype=02")
    @Headers("Connection:close")
    Call<DataResponse<DriverRecord>> deleteViolationScore();

    /**
     * Identical fixed query to the delete call except for its action, and it takes no arguments.
     * OkHttp percent-encodes the non-ASCII carno value as UTF-8.
     */
    @GET("search_score?action=get_info&carno=京A00001&cartype=02")
    @Headers("Connection:close")
    Call<DataResponse<DriverRecord>> getViolationScore();

    /**
     * vid is an int here but a String in markViolationStatus. Both methods send the car identifier
     * as carno_id.
     */
    @GET("violation/get_violation_detail")
    Call<ApiResponse<ViolationDetail>> getViolationDetail(@Query("vid") int vid, @Query("carno_id") String carNo, @Query("type") String carType);

    @GET("violation/mark_violation_status")
    Call<BaseResponse> markViolationStatus(@Query("carno_id") String id, @Query("vid") String vid, @Query("status") String status);

    /**
     * The parameter lid is sent as position_id. The result is PositionDetail itself, not an
     * ApiResponse wrapper.
     */
    @GET("comment/position_detail")
    Call<PositionDetail> getPositionDetail(@Query("position_id") String lid);

    /**
     * appid is fixed in the path, and need_push is appended as a second query parameter.
     */
    @GET("telephone/setInfo?appid=1")
    Call<BaseResponse> setTelephoneInfo(@Query("need_push") String needPush);
}

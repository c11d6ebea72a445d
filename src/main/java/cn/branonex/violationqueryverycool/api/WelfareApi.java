/*
 * Declares welfare endpoints for point histories, recharge applications, physical-item orders,
 * award orders, new-user task status and user-id exchange. Every method requests the same
 * api/w.api path and picks the operation with a fixed _mt query value; the annotated parameters
 * are appended after it. welfareId is a long for recharge and item-taking calls, but a String
 * elsewhere. Most methods return raw JSON objects that callers parse themselves.
 */
package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.WelfareModels.WelfareAndOrder;
import cn.branonex.violationqueryverycool.model.welfare.ProductOrder;

import com.dratetia.support.http.ApiHost;

import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Only release and test hosts are given; no preUrl is set for this service.
 */
@ApiHost(
        releaseUrl = "https://welfare2.service.example/",
        hostKey = "welfare_php",
        testUrl = "http://welfare2-test.service.example/",
        version = 1
)
public interface WelfareApi {

    /**
     * 获取积分记录
     */
    @GET("api/w.api?_mt=welfare.getWelfareHistories")
    Call<JSONObject> getWelfareHistories(@Query("type") int type, @Query("pos") String pos, @Query("limit") int limit);

    /**
     * 获取积分记录中的某一项
     */
    @GET("api/w.api?_mt=welfare.getWelfareHistory")
    Call<JSONObject> getWelfareHistory(@Query("welfareId") String welfareId);

    /**
     * 申请现金抵用券等类型充值
     */
    @GET("api/w.api?_mt=welfare.applyForRecharge")
    Call<JSONObject> applyForRecharge(@Query("welfareId") long welfareId, @Query("exchangeType") int exchangeType, @Query("rechargeAccount") String rechargeAccount);

    /**
     * 提交实物兑换订单
     */
    @GET("api/w.api?_mt=welfare.takeProductItem")
    Call<JSONObject> takeProductItem(@Query("welfareId") long welfareId, @Query("userName") String userName, @Query("telno") String telno, @Query("address") String address);

    /**
     * 查询实物兑换结果,微信等
     */
    @GET("api/w.api?_mt=welfare.getProductOrder")
    Call<ApiResponse<ProductOrder>> getProductOrder(@Query("orderId") String orderId);

    /**
     * Returns a raw org.json JSONObject, while getProductOrder decodes a similar orderId lookup
     * into ApiResponse<ProductOrder>.
     */
    @GET("api/w.api?_mt=welfare.getAwardOrder")
    Call<JSONObject> getAwardOrder(@Query("orderId") String orderId);

    /**
     * 获取新手任务的积分情况
     */
    @GET("api/w.api?_mt=welfare.getNewWelfareAndOrder")
    Call<ApiResponse<WelfareAndOrder>> getNewWelfareAndOrder(@Query("welfareId") String welfareId, @Query("orderId") String orderId);

    /**
     * Returns Gson's JsonObject rather than org.json's JSONObject, which other methods here use,
     * so a converter for the Gson type must handle this one.
     */
    @GET("api/w.api?_mt=welfare.exchangeUserId")
    Call<JsonObject> exchangeUserId(@Query("phone") String phone);
}

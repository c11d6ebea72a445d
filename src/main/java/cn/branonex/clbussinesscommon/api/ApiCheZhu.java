/*
 * Declares the Retrofit service for owner-side order endpoints: a customer-service link lookup, a
 * form-encoded order form request and an order detail status query, each answered as a JsonResult
 * wrapper. A returned Call does nothing until it is enqueued or executed; CheZhuOrderRepository
 * enqueues the link and status calls.
 */
package cn.branonex.clbussinesscommon.api;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import cn.branonex.clbussinesscommon.model.CustomerServiceModel;
import cn.branonex.clbussinesscommon.model.OrderEvaluateModel;
import cn.branonex.clbussinesscommon.model.OrderForm;

import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.support.http.ApiHost;

/**
 * Method paths have no leading slash, so Retrofit resolves them under the base URL's path, which
 * therefore needs its trailing slash.
 */
@ApiHost(
        prodUrl = "https://owner.example/",
        preUrl = "https://owner-pre.example/",
        testUrl = "http://owner-test.example/")
public interface ApiCheZhu {

    /**
     * 获取客服链接
     *
     * @param type 类型
     */
    @GET("UdeskCustomerService/get_link")
    Call<JsonResult<CustomerServiceModel>> getLink(@Query("type") int type);

    /**
     * 获取下单表单
     */
    @POST("CheZhuOrder/form")
    @FormUrlEncoded()
    Call<JsonResult<OrderForm>> getOrderForm(@Field("order_type") int orderType,
                                             @Field("business") String businessListStr);

    /**
     * 订单详情状态接口
     */
    @GET("OrderList/detailStatus")
    Call<JsonResult<OrderEvaluateModel>> getOrderDetailStatus(@Query("order_number") String orderNumber,
                                                                @Query("order_type") int orderType);
}

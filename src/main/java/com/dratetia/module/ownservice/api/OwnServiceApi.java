/*
 * Retrofit interface for owner-service calls: the customer-service link, the JuHui category list,
 * the shop listing and shop detail, order status, QR code and order detail. Every method returns
 * an unexecuted Call whose body is wrapped in CLOSJsonResult, or CLOSJsonListResult for the
 * category list. Nothing is sent until the caller executes or enqueues the Call. Its ApiHost gives
 * no version, unlike the other two APIs.
 */
package com.dratetia.module.ownservice.api;

import com.dratetia.module.base.model.ShopDetailModel;
import com.dratetia.module.maintain.model.CLOSOwnerServiceQRCodeModel;
import com.dratetia.module.ownservice.model.CLOSCustomerServiceModel;
import com.dratetia.module.ownservice.model.CLOSJsonListResult;
import com.dratetia.module.ownservice.model.CLOSJsonResult;
import com.dratetia.module.ownservice.model.CLOSOrderEvaluateModel;
import com.dratetia.module.ownservice.model.CLOSOwnerServiceCategory;
import com.dratetia.module.ownservice.model.CLOSOwnerServiceOrderDetailModel;
import com.dratetia.module.ownservice.model.CLOSShopsResult;
import com.dratetia.support.http.ApiHost;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

@ApiHost(
        release = "https://owner.example/",
        prePublish = "https://owner-pre.example/",
        test = "http://owner-test.example/"
)
public interface OwnServiceApi {

    @GET("UdeskCustomerService/get_link")
    Call<CLOSJsonResult<CLOSCustomerServiceModel>> getCustomerServiceLink(@Query("type") int type);

    @GET("JuHui/category")
    Call<CLOSJsonListResult<CLOSOwnerServiceCategory>> getJuHuiCategories(@Query("from") String from);

    @GET("OrderList/detailStatus")
    Call<CLOSJsonResult<CLOSOrderEvaluateModel>> getOrderEvaluateStatus(@Query("order_number") String orderNo, @Query("order_type") int type);

    /**
     * Only status is a boxed Integer, so passing null drops it from the query. The int sort and
     * limit are always sent, and null String arguments are also left out.
     */
    @GET("JuHui/shops")
    Call<CLOSJsonResult<CLOSShopsResult>> getJuHuiShops(@Query("cityCode") String cityCode, @Query("areaCode") String areaCode, @Query("cid") String cid, @Query("scid") String scid, @Query("sort") int sort, @Query("status") Integer status, @Query("gx_lat") String latitude, @Query("gx_lng") String longitude, @Query("pos") String pos, @Query("limit") int limit);

    @GET("JuHui/shopDetail")
    Call<CLOSJsonResult<ShopDetailModel>> getShopDetail(@Query("id") String id);

    @GET("JuHui/pullCode")
    Call<CLOSJsonResult<CLOSOwnerServiceQRCodeModel>> pullQrCode(@Query("order_number") String orderNumber);

    @GET("JuHui/orderDetail")
    Call<CLOSJsonResult<CLOSOwnerServiceOrderDetailModel>> getOrderDetail(@Query("order_number") String orderNumber);
}

/*
 * Declares two VIP endpoints: the user's VIP summary, decoded into the library's JsonResult
 * wrapper, and order details fetched by id before payment.
 */
package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.WelfareModels.MineVipModel;
import cn.branonex.violationqueryverycool.model.WelfareModels.OrderDetail;

import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.support.http.ApiHost;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * No hostKey or version is set here. The two paths differ in case ("Api" versus "api") and are
 * sent exactly as written.
 */
@ApiHost(
        releaseUrl = "https://vip.portal.example/",
        preUrl = "https://vippre.portal.example/",
        testUrl = "http://vip-test.portal.example/"
)
public interface VipApi {


    /**
     * 获取vip我的数据（包括优惠券，惠选商品等）
     */
    @GET("Api/mine")
    Call<JsonResult<MineVipModel>> getMine();

    /**
     * 支付前的订单信息
     */
    @GET("api/get_order_info")
    Call<ApiResponse<OrderDetail>>  getOrderInfo(@Query("id") String id);

}

package cn.branonex.clbussinesscommon.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.clbussinesscommon.model.coupon.Coupon;

import com.dratetia.support.http.ApiHost;

import java.util.List;

/**
 * 优惠券接口
 */
@ApiHost(
        prodUrl = "https://coupon.example/",
        preUrl = "https://coupon-pre.example/",
        testUrl = "http://coupon-test.example/",
        serviceKey = "car_owners_service_https"
)
public interface ApiCoupon {


    /**
     * 优惠券列表
     *
     * @param couponType  优惠券类型
     * @param totalAmount 订单总价
     * @param itemNum     商品数量
     * @param is_urgent   是否加急
     * @return 返回的优惠券列表
     */
    @GET("CheZhuPrivilege/GetCoupons?supplierCode=sup_yidian&serviceCode=srv_qviolation")
    Call<ApiResponse<List<Coupon>>> getCoupons(@Query("couponType") int couponType,
                                               @Query("totalAmount") double totalAmount,
                                               @Query("itemNum") int itemNum,
                                               @Query("carno") String carno,
                                               @Query("is_urgent") int is_urgent);


}

/*
 * Declares one argument-free wallet query whose controller and action are fixed in the path's
 * query string.
 */
package cn.branonex.clbussinesscommon.api;

import retrofit2.Call;
import retrofit2.http.GET;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.Wallet;

import com.dratetia.support.http.ApiHost;

/**
 * Gives production and test base URLs only.
 */
@ApiHost(
        prodUrl = "https://wallet.example/",
        testUrl = "http://wallet-test.example/"
)
public interface ApiWallet {

    /**
     * 查询用户钱包
     */
    @GET("api.php?c=order&v=getUserWallet")
    Call<ApiResponse<Wallet>> getUserWallet();
}

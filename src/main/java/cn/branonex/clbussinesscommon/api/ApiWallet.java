package cn.branonex.clbussinesscommon.api;

import retrofit2.Call;
import retrofit2.http.GET;

import cn.branonex.clbussinesscommon.model.ApiResponse;
import cn.branonex.clbussinesscommon.model.coupon.WalletInfo;

import com.dratetia.support.http.ServiceConfig;

/**
 * Only production and test URLs are given, so there is no pre-release host for the wallet service.
 */
@ServiceConfig(
        prodUrl = "https://wallet.example/",
        testUrl = "http://wallet-test.example/"
)
public interface ApiWallet {

    /**
     * 查询用户钱包
     */
    @GET("api.php?c=order&v=getUserWallet")
    Call<ApiResponse<WalletInfo>> getUserWallet();
}

/*
 * Retrofit endpoint for the user's wallet; the fixed query is written into the path, and hosts are
 * given only for the release and test environments.
 */
package com.dratetia.module.carservice.api;

import retrofit2.http.GET;
import retrofit2.Call;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.Wallet;
import com.dratetia.support.http.ApiHost;

@ApiHost(release = "https://wallet.example/",
        test = "http://wallet-qa.example/")
public interface WalletApi {

    @GET("api.php?c=order&v=getUserWallet")
    Call<ApiResponse<Wallet>> getUserWallet();

}

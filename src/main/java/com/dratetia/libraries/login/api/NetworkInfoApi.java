/*
 * Reports the device's network, carrier and network type to the newcar host over plain HTTP with
 * one GET. Its @ApiHost sets no pre-release URL or host key, and the reply arrives wrapped in
 * ApiResponse around a string-to-string map.
 */
package com.dratetia.libraries.login.api;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.support.http.ApiHost;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

@ApiHost(
  releaseUrl = "http://newcar.carnet.example/",
  type = 2,
  testUrl = "http://newcar-test.carnet.example/"
)
public interface NetworkInfoApi {

    @GET(
      "Platform/Tyrz"
    )
    Call<ApiResponse<HashMap<String, String>>> reportNetwork(
            @Query(
                    "network"
            ) String network,
            @Query(
                    "carrier"
            ) String carrier,
            @Query(
                    "networkType"
            ) String networkType
    );
}

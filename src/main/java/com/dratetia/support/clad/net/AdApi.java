/*
 * Retrofit interface for fetching supplier adverts; the host annotation carries the base
 * addresses, a module name and a retry count of 3.
 */
package com.dratetia.support.clad.net;

import com.dratetia.support.clad.model.SupplierAdverts;
import com.dratetia.support.http.ApiHost;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

@ApiHost(value = "https://msg.adserver.example/", module = "advert", testUrl = "http://msg-test.adserver.example/", retryCount = 3)
public interface AdApi {

    /**
     * Device parameters go in as query pairs alongside zoneIds.
     */
    @GET(value = "msg/supplier/msgs")
    retrofit2.Call<SupplierAdverts> getSupplierAdverts(
            @Header(value = "User-Agent") String userAgent,
            @QueryMap Map<String, String> map,
            @Query(value = "zoneIds") String zoneIds);
}

/*
 * Declares the dealer-host endpoint that fetches a merchant's phone as a string inside
 * ApiResponse. A static helper substitutes a default phone type before forwarding to it.
 */
package com.dratetia.module.usedcartrader.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.support.http.ApiHost;

import retrofit2.Call;

@ApiHost(baseUrl = "https://dealer.example/",
        name = "used_car_dealer",
        preUrl = "https://dealer-pre.example/",
        testUrl = "http://dealer-test.example/")
public interface MerchantApi {

    @GET("SHCMerchant/getMerchantPhone")
    Call<ApiResponse<String>> getMerchantPhone(
            @Query("id") String id,
            @Query("phone_type") String phoneType
    );


    final class MerchantApiKt {
        // Bit 2 of the mask selects the default phone type.
        @GET("SHCMerchant/getMerchantPhone")
        public static Call getMerchantPhoneWithDefaults(
                MerchantApi merchantApi, String id, String phoneType, int mask, Object marker) {
            // With a null marker, mask 2 replaces phoneType with "1", so
            // getMerchantPhoneWithDefaults(api, "42", "3", 2, null) requests id 42 with phone_type
            // 1. Any non-null marker throws.
            if (marker == null) {
                if ((mask & 2) != 0) {
                    phoneType = "1";
                }
                return merchantApi.getMerchantPhone(id, phoneType);
            }
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: " + "getMerchantPhone");
        }
    }
}

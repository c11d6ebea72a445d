/*
 * Retrofit interface with a single ad check call that returns the response body as a String.
 * Defaults sets cat to 0 when bit 2 of mask is set.
 */
package com.dratetia.libraries.clinfo.api;

import retrofit2.http.Query;
import retrofit2.http.GET;
import retrofit2.Call;

import com.dratetia.support.http.ApiHost;

@ApiHost(
        releaseUrl = "https://msg.apihost.example/",
        type = 3,
        testUrl = "http://msg-test.apihost.example/",
        name = "advert")
public interface MessageApi {


    @GET("adapi/marked")
    Call<String> checkAd(@Query("id") String id, @Query("cat") int cat);

    final class Defaults {
        public static Call checkAd(MessageApi api, String id, int cat, int mask, Object handler) {
            // Example: Defaults.checkAd(api, id, 5, 2, null) calls api.checkAd(id, 0); a non-null
            // handler throws instead.
            if ((mask & 2) != 0) {
                cat = 0;
            }
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: checkInfoDetailAd");
            } else {
                return api.checkAd(id, cat);
            }
        }
    }
}

package com.dratetia.support.cloperationview;

import com.dratetia.support.http.ApiHost;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Base urls for each environment, chosen by ApiHost. All endpoints are relative to
 * this base.
 */
@ApiHost(prodUrl = "https://api.example/",
        testUrl = "http://api-test.example/",
        preUrl = "http://api-pre.example/",
        service = "car_owners_service")
interface OperationApi {
    /**
     * 获取入口图标
     */
    @GET("entranceIcon/geticon")
    Call<ClOperationAdModel> getIcon(@Query("iconId") String iconId);

    /**
     * Records that the icon was shown. It is called once each time the dialog is shown.
     */
    @GET("entranceIcon/report")
    Call<Void> reportIcon(@Query("iconId") String iconId);

    /**
     * Called when the user chooses to disable the promotion. Note the capitalised "EntranceIcon"
     * path.
     */
    @GET("EntranceIcon/reported")
    Call<Void> isReported(@Query("iconId") String iconId);
}

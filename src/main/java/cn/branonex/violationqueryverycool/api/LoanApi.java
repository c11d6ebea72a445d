/*
 * Declares four Retrofit endpoints on a finance host whose base URL is picked per environment
 * through the ApiHost annotation. One form POST uploads a device info string. Three GETs return
 * the platform list, the protocol text and an old-user check, each wrapped in ApiResponse.
 */
package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.carservice.BannerData;
import cn.branonex.violationqueryverycool.model.carservice.LoanPrivate;

import com.dratetia.support.http.ApiHost;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

@ApiHost(
        online = "https://finance.sample-auto.example/",
        test = "https://finance-test.sample-auto.example/",
        pre = "https://financepre.sample-auto.example/",
        name = "upload_loan_data"
)
public interface LoanApi {
    /**
     * The data field is sent form-encoded in the request body, so Retrofit URL-encodes the string
     * rather than sending it as JSON.
     */
    @FormUrlEncoded
    @POST(
            "UploadData/deviceInfo"
    )
    Call<BaseResponse> uploadDeviceInfo(@Field("data") String data);

    @GET(
            "L0ansPlatformV4/getPlatformList"
    )
    Call<ApiResponse<BannerData>> getPlatformList();

    @GET(
            "L0ansPlatformV4/chelunL0anProtocol"
    )
    Call<ApiResponse<LoanPrivate>> getLoanProtocol();

    @GET(
            "L0ansPlatformV4/checkoutOldUsers"
    )
    Call<ApiResponse<Object>> checkoutOldUsers();
}

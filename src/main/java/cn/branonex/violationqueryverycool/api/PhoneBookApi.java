package cn.branonex.violationqueryverycool.api;

import com.dratetia.architecture.repo.retrofit.JsonBaseResult;
import com.dratetia.support.http.ApiHost;
import com.dratetia.support.network.EncryptedBody;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * There is no configKey, so the host comes only from these two URLs.
 */
@ApiHost(
        testUrl = "http://ucapi-test.autohub.example",
        releaseUrl = "https://ucapi.autohub.example/"
)
public interface PhoneBookApi {

    @POST("/PhoneBook/import?encrypt=1")
    @EncryptedBody
    Call<JsonBaseResult> importPhoneBook(@Body RequestBody rsaEncryptedContent);
}

package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.RecognizeResult;

import com.dratetia.support.http.ApiHost;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@ApiHost(
    releaseUrl = "https://upload.imagestore.example/",
    testUrl = "https://upload.imagestore.example/",
    preUrl = "https://uploadpre.imagestore.example",
    configKey = "photo_upload"
)
public interface PhotoUploadApi {

    /**
     * The quote inside the part name adds a filename to Content-Disposition. The server then
     * receives "temp" as a file upload named temp.jpg.
     */
    @Multipart
    @POST("upload3.php")
    Call<ApiResponse<RecognizeResult>> uploadPhoto(@Part("type") int type,
                                                   @Part("temp\"; filename=\"temp.jpg") RequestBody body);

    /**
     * Same form as uploadPhoto, sent to the ID upload endpoint. type goes out as a text part.
     */
    @Multipart
    @POST("upload_id.php")
    Call<ApiResponse<RecognizeResult>> uploadId(@Part("type") int type,
                                                @Part("temp\"; filename=\"temp.jpg") RequestBody body);
}

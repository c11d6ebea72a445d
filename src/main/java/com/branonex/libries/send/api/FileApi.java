/*
 * Retrofit declarations for two multipart POSTs to the same "upload" path on the file_upload host.
 * One sends auth_type, ftype and a single file part. The other sends whatever named parts the
 * caller puts in the map. Both add READ-TIMEOUT and WRITE-TIMEOUT headers and return the raw JSON
 * reply.
 */
package com.branonex.libries.send.api;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import com.dratetia.support.http.ApiHost;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;


@ApiHost(
        url = "https://file.example/",
        preUrl = "https://file-pre.example/",
        testUrl = "https://upload-test.example/",
        name = "file_upload"
)
public interface FileApi {
    @Headers({"READ-TIMEOUT:60000", "WRITE-TIMEOUT:30000"})
    @Multipart
    @POST("upload")
    Call<JsonObject> uploadFile(@Part("auth_type") int auth_type, @Part("ftype") int ftype, @Part MultipartBody.Part file);

    @Headers({"READ-TIMEOUT:60000", "WRITE-TIMEOUT:30000"})
    @Multipart
    @POST("upload")
    Call<JsonObject> uploadFileParts(@PartMap Map<String, RequestBody> map);

}

package com.branonex.libries.send.api;

import com.dratetia.support.http.ApiHost;
import com.branonex.libries.send.model.ResponseModel;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

import O00000o0.O00000Oo_2;
import O00000o0.O00000Oo.O000O0o0;
import O00000o0.O00000Oo.O000OO00;
import O00000o0.O00000Oo.O000OOOo;
import O00000o0.O00000Oo.O00oOooO;

/**
 * Upload host; url and testUrl are the same, so the test environment posts to the live upload
 * address.
 */
@ApiHost(
        url = "https://upload.example/",
        testUrl = "https://upload.example/",
        name = "speech_upload"
)
public interface UploadApi {

    /**
     * Multipart upload with sec sent as a query value alongside the single file part.
     */
    @O00oOooO
    @O000O0o0(O000000o = "upload.php")
    O00000Oo_2<ResponseModel<JsonObject>> uploadFile(@O000OOOo(O000000o = "sec") long sec, @O000OO00 MultipartBody.Part body);

}

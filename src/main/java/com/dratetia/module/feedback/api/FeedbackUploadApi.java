package com.dratetia.module.feedback.api;

import O00000o0.O00000Oo_2;
import O00000o0.O00000Oo.O000O0o0;
import O00000o0.O00000Oo.O000OO00;
import O00000o0.O00000Oo.O00oOooO;

import com.dratetia.module.feedback.model.UploadResult;
import com.dratetia.support.http.BaseUrl;

import okhttp3.RequestBody;

@BaseUrl(
        releaseUrl = "https://upload.example/",
        preUrl = "https://upload.example/",
        tag = "photo_upload",
        testUrl = "http://upload.example/")
public interface FeedbackUploadApi {

    @O000O0o0(O000000o = "upload3.php")
    @O00oOooO
    O00000Oo_2<UploadResult> uploadImage(@O000OO00(O000000o = "type") int type,
                                         @O000OO00(O000000o = "temp\"; filename=\"temp.jpg") RequestBody image);

}

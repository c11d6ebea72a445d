package com.branonex.libries.send.api;

import com.dratetia.support.http.ApiHost;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import O00000o0.O00000Oo_2;
import O00000o0.O00000Oo.O0000o;
import O00000o0.O00000Oo.O000O0o0;
import O00000o0.O00000Oo.O000OO00;
import O00000o0.O00000Oo.O000OO0o;
import O00000o0.O00000Oo.O00oOooO;

@ApiHost(
        url = "https://file.example/",
        preUrl = "https://file-pre.example/",
        testUrl = "https://upload-test.example/",
        name = "file_upload"
)
public interface FileApi {
    /**
     * Per-call timeouts in milliseconds passed as header strings: 60000 means a 60 s read and
     * 30000 a 30 s write, longer for large files.
     */
    @O0000o(O000000o = {"READ-TIMEOUT:60000", "WRITE-TIMEOUT:30000"})
    @O00oOooO
    @O000O0o0(O000000o = "upload")
    O00000Oo_2<JsonObject> uploadFile(@O000OO00(O000000o = "auth_type") int auth_type, @O000OO00(O000000o = "ftype") int ftype, @O000OO00 MultipartBody.Part file);

    /**
     * Same endpoint as uploadFile, but every form part comes from the map, so callers must supply
     * auth_type and ftype themselves.
     */
    @O0000o(O000000o = {"READ-TIMEOUT:60000", "WRITE-TIMEOUT:30000"})
    @O00oOooO
    @O000O0o0(O000000o = "upload")
    O00000Oo_2<JsonObject> uploadFileParts(@O000OO0o Map<String, RequestBody> map);

}

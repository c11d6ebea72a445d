package com.dratetia.libraries.clinfo.api;

import O00000o0.O00000Oo.O000000o_2;
import O00000o0.O00000Oo.O000O0o0;
import O00000o0.O00000Oo.O00O0Oo;
import O00000o0.O00000Oo_2;

import com.dratetia.architecture.repo.retrofit.JsonBaseResult;
import com.dratetia.support.http.HomeServiceCarImage;

import okhttp3.RequestBody;

/**
 * enabled is false, so the host setting is switched off.
 */
@HomeServiceCarImage(releaseUrl = "http://dynamic",
        enabled = false
)
public interface DynamicApi {

    @O000O0o0
    O00000Oo_2<JsonBaseResult> postDynamic(@O00O0Oo String url, @O000000o_2 RequestBody json);
}

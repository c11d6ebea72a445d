package com.dratetia.support.canaryrelease.api;

import O00000o0.O00000Oo.O0000OOo;
import O00000o0.O00000Oo.O000OOOo;
import O00000o0.O00000Oo_2;

import com.dratetia.support.canaryrelease.model.CanaryReleaseResponse;
import com.dratetia.support.http.HomeServiceCarImage;

/**
 * Base addresses for the production, pre-release and test environments of this service; the
 * request path below is resolved against whichever one is chosen.
 */
@HomeServiceCarImage(prodUrl = "https://appcontrol.example/",
        preUrl = "https://appcontrol-pre.example/",
        testUrl = "https://appcontrol-test.example/")
public interface GrayReleaseApi {

    /**
     * Sends the device API level and package name, so the gray release answer can differ per build
     * target and per app.
     */
    @O0000OOo(O000000o = "App/gray_release")
    O00000Oo_2<CanaryReleaseResponse> getGrayRelease(@O000OOOo(O000000o = "apiLevel") int apiLevel,
                                                     @O000OOOo(O000000o = "package") String packageName);
}

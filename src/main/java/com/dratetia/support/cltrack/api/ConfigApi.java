package com.dratetia.support.cltrack.api;

import O00000o0.O00000Oo.O000O0o0;
import O00000o0.O00000Oo_2;

import com.dratetia.support.cltrack.model.VersionedText;
import com.dratetia.support.http.HomeServiceCarImage;

import java.util.Map;

/**
 * Endpoint for config calls; the annotation carries the release and test base URLs.
 */
@HomeServiceCarImage(
        releaseUrl = "http://api.example/",
        testUrl = "http://api-test.example/",
        enabled = false
)
public interface ConfigApi {

    /**
     * Posts the map as the request body and returns the parsed VersionedText.
     */
    @O000O0o0(O000000o = "v1/config-version/upload_screenshot")
    O00000Oo_2<VersionedText> uploadScreenshot(@O00000o0.O00000Oo.O000000o_2 Map<String, Object> map);
}

/*
 * Retrofit service that POSTs a map body to the screenshot upload endpoint and parses the reply as
 * VersionedText.
 */
package com.dratetia.support.cltrack.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import com.dratetia.support.cltrack.model.VersionedText;
import com.dratetia.support.http.ApiHost;

import java.util.Map;

/**
 * The annotation carries both a release and a test base URL, with its enabled flag set to false.
 */
@ApiHost(
        releaseUrl = "http://api.example/",
        testUrl = "http://api-test.example/",
        enabled = false
)
public interface ConfigApi {

    @POST("v1/config-version/upload_screenshot")
    Call<VersionedText> uploadScreenshot(@Body Map<String, Object> map);
}

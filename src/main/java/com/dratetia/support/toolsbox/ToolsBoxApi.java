package com.dratetia.support.toolsbox;

import com.dratetia.support.http.ApiHost;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The tools box lists, by channel, on the app box service (the path is this file's: no other names it). */
@ApiHost(
        release = "https://appbox.example/",
        prePublish = "http://appbox-pre.example/",
        test = "http://appbox-test.example/"
)
interface ToolsBoxApi {

    @GET("appbox/ToolsBoxList")
    Call<ToolsBoxListResponse> getToolsBox(@Query("channel") String channel);
}

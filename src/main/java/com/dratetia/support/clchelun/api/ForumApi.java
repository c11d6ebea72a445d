/*
 * Retrofit service for the forum host: each method returns a Call that the caller enqueues or
 * executes, and both responses arrive wrapped in ApiResponse. The host annotation supplies
 * release, pre-release and test base URLs with an app key, and each endpoint carries the same
 * cache strategy.
 */
package com.dratetia.support.clchelun.api;

import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.support.clchelun.model.AdminType;
import com.dratetia.support.clchelun.model.ForumItem;
import com.dratetia.support.http.ApiHost;
import com.dratetia.support.http.cache.CacheStrategy;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.http.GET;

@ApiHost(releaseUrl = "http://forum.example/", preReleaseUrl = "http://forum-pre.example/", appKey = "dratetia", testUrl = "http://forum-test.example/", signType = 1)
public interface ForumApi {

    /**
     * 获取板块信息
     */
    @GET("Headline/getIndexColumn")
    @CacheStrategy(time = 8, duration = 24L, unit = TimeUnit.HOURS)
    Call<ApiResponse<List<ForumItem>>> getIndexColumn();

    /**
     * 获取管理员相关的信息
     */
    @GET("user/getAdminType")
    @CacheStrategy(time = 8, duration = 24L, unit = TimeUnit.HOURS)
    Call<ApiResponse<AdminType>> getAdminType();

}

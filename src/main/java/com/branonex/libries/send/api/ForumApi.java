package com.branonex.libries.send.api;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.dratetia.support.http.ApiHost;
import com.branonex.libries.send.model.ForumListResponse;
import com.branonex.libries.send.model.ResponseModel;
import com.google.gson.JsonObject;

import java.util.Map;


/**
 * Host set for forum calls; ApiClient picks url, preUrl or testUrl by environment and groups the
 * host under the name "dratetia_https".
 */
@ApiHost(
        url = "https://forum.example/",
        preUrl = "https://forum-pre.example/",
        testUrl = "https://forum-test.example/",
        name = "dratetia_https",
        type = 1)
public interface ForumApi {

    /**
     * Paged forum list: limit caps the count, and pos and start are passed through as string query
     * values.
     */
    @GET("forum/get_forums")
    Call<ForumListResponse> getForums(@Query("limit") int limit, @Query("pos") String pos, @Query("start") String start);

    /**
     * 发表帖子
     * <p>
     * 上传图片字段是img[]
     * 上传音频 字段是sound
     *
     * @param fields:
     *                title 标题
     *                content 内容
     *                classifty 分类
     */
    @FormUrlEncoded
    @POST("topic/newtopic")
    Call<ResponseModel<JsonObject>> newTopic(@FieldMap Map<String, String> fields);

    /**
     * 发表回复
     * <p>
     * 上传图片字段是img[]
     * 上传音频 字段是sound
     *
     * @param fields:
     *                tid 帖子id
     *                content 回复内容
     *                quote 被引用的回复id
     */
    @FormUrlEncoded
    @POST("post/newpost")
    Call<ResponseModel<JsonObject>> newPost(@FieldMap Map<String, String> fields, @Query("push_from") String pushFrom);

    /**
     * 发表回复，不带push_from
     */
    @FormUrlEncoded
    @POST("post/newpost")
    Call<ResponseModel<JsonObject>> newPost(@FieldMap Map<String, String> fields);

    /**
     * 发表评论回复
     *
     * @param fields:
     *                auth_id
     *                tid 帖子tid
     *                content 内容
     *                quote 被引用的回复id（0则为发表评论）
     */
    @FormUrlEncoded
    @POST("post/user_card_post")
    Call<ResponseModel<JsonObject>> userCardPost(@FieldMap Map<String, String> fields);

}

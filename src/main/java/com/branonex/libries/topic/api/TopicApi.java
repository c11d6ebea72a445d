/*
 * Declares the Retrofit endpoints for tag lists, tag search, clearing tag history and setting QR
 * picture and video URLs. Each method returns an unexecuted Call that callers enqueue, with
 * replies decoded into DataResponse with a payload or into a bare StatusResponse.
 */
package com.branonex.libries.topic.api;

import com.dratetia.support.http.ApiHost;
import com.branonex.libries.topic.model.DataResponse;
import com.branonex.libries.topic.model.StatusResponse;
import com.branonex.libries.topic.model.TagList;
import com.branonex.libries.topic.model.TagModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Besides the production base URL, the annotation lists test and pre-release hosts and a tag for
 * the client that builds this service. The two setQrVideo methods post to the same path and differ
 * only in naming the second field url_id or url; Retrofit leaves null Field and Query arguments
 * out of the request.
 */
@ApiHost(
        version = 1,
        tag = "dratetia_https",
        baseUrl = "https://api.example/",
        testUrl = "https://api-test.example/",
        preUrl = "https://api-pre.example/"
)
public interface TopicApi {
    /**
     * 获取标签列表
     */
    @GET(value = "topic/getTags")
    Call<DataResponse<List<TagList>>> getTags();

    /**
     * 搜索标签
     * 标签搜索
     */
    @GET(value = "topic/getSearch")
    Call<DataResponse<List<TagModel>>> searchTags(@Query(value = "name")String key);

    /**
     * 设置二维码图片地址
     */
    @FormUrlEncoded
    @POST(value = "UserNew/setQrPicUrl")
    Call<StatusResponse> setQrPicUrl(@Field(value = "picSid")String picSid, @Field(value = "url")String url);

    /**
     * 清除标签历史
     * type接口定义在TagList中，属性tag_type中
     */
    @GET(value = "Topic/clearHistoryTag")
    Call<StatusResponse> clearHistoryTag(@Query(value = "type")String type);

    /**
     * 设置二维码视频地址
     */
    @FormUrlEncoded
    @POST(value = "UserNew/setQrVidoeUrl")
    Call<StatusResponse> setQrVideoUrl(@Field(value = "videoSid")String videoSid, @Field(value = "url_id")String urlId);

    /**
     * 设置二维码视频地址
     */
    @FormUrlEncoded
    @POST(value = "UserNew/setQrVidoeUrl")
    Call<StatusResponse> setQrVideoUrlPlain(@Field(value = "videoSid")String videoSid, @Field(value = "url")String url);
}

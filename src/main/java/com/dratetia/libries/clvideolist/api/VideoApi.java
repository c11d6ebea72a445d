/*
 * Declares the Retrofit endpoints for the video list feature. It fetches home, feature and
 * single-feature topic lists, a series' video manual, post floors in reverse order, share
 * configuration and a topic's share channels. It also performs actions: counting a play, following
 * or unfollowing a user, liking or unliking topics and comments, reporting a share and deleting a
 * topic. Every endpoint is a GET that sends its arguments as query parameters and returns a Call,
 * which the caller must execute or enqueue. getBigPost keeps floorDesc=1 in its fixed path and
 * adds tid and pos after it, and the follow methods send their to_uid argument under the f_uid
 * key.
 */
package com.dratetia.libries.clvideolist.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;


import com.dratetia.libries.clvideolist.model.JsonBaseResult;
import com.dratetia.libries.clvideolist.model.JsonGlobalResult;
import com.dratetia.libries.clvideolist.model.JsonPostModel;
import com.dratetia.libries.clvideolist.model.JsonVideoList;
import com.dratetia.libries.clvideolist.model.ShareConfigurationModel;
import com.dratetia.libries.clvideolist.model.VideoManualBase;
import com.dratetia.support.http.ApiHost;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 描    述：视频数据接口
 */
@ApiHost(
    type = 1,
    releaseHost = "https://api.example/",
    preHost = "http://api-pre.example/",
    testHost = "http://api-test.example/",
    hostKey = "dratetia_https"
)
public interface VideoApi {

    /**
     * 获取首页video列表
     */
    @GET("Topic/getHomeVideoList")
    Call<JsonVideoList> getHomeVideoList(@Query("pos") String pos, @Query("feature_id") String feature_id, @Query("tid") String tid, @Query("feature_type") String feature_type, @Query("from") String from);


    /**
     * 获取视频列表
     */
    @GET("Topic/feature_topics_simple_list")
    Call<JsonVideoList> getFeatureTopicsList(@Query("pos") String pos, @Query("feature_id") String feature_id, @Query("feature_type") String feature_type, @Query("type") String type, @Query("from") String from);

    /**
     * 获取视频笔记
     */
    @GET("Topic/feature_topics_simple")
    Call<JsonVideoList> getFeatureTopics(@Query("pos") String pos, @Query("feature_id") String feature_id, @Query("feature_type") String feature_type, @Query("from") String from);

    /**
     * 获取视频说明
     */
    @GET("cwz/getVideoManual")
    Call<JsonGlobalResult<VideoManualBase>> getVideoManual(@Query("series_id") String series_id, @Query("from") String from);

    /**
     * 视频播放量统计
     *
     * @param tid 帖子id
     */
    @GET("Topic/incr_pv")
    Call<JsonBaseResult> incrementPv(@Query("tid") String tid);

    /**
     * 加关注
     *
     * @param to_uid 要关注的用户id
     */
    @GET("user/friend_add")
    Call<JsonBaseResult> addFriend(@Query("f_uid") String to_uid);


    /**
     * 取消关注
     *
     * @param to_uid 要取消关注的用户id
     */
    @GET("user/friend_remove")
    Call<JsonBaseResult> removeFriend(@Query("f_uid") String to_uid);


    /**
     * 获取帖子楼层，倒序
     *
     * @param tid 帖子
     */
    @GET("post/bigpost?floorDesc=1")
    Call<JsonGlobalResult<JsonPostModel>> getBigPost(@Query("tid") String tid, @Query("pos") String pos);

    /**
     * 赞视频
     *
     * @param tid 帖子
     */
    @GET("topic/admire")
    Call<JsonBaseResult> admireTopic(@Query("tid") String tid);


    /**
     * 取消赞视频
     *
     * @param tid 帖子
     */
    @GET("topic/unadmire")
    Call<JsonBaseResult> unadmireTopic(@Query("tid") String tid);

    /**
     * 赞视频评论
     */
    @GET("post/admire_post")
    Call<JsonBaseResult> admirePost(@Query("tid") String tid, @Query("pid") String pid);

    /**
     * 取消赞视频评论
     */
    @GET("post/unadmire_post")
    Call<JsonBaseResult> unadmirePost(@Query("tid") String tid, @Query("pid") String pid);

    /**
     * 上报帖子已分享
     */
    @GET("topic/shared")
    Call<JsonBaseResult> shareTopic(@QueryMap Map<String, String> params);

    /**
     * 删除视频
     *
     * @param tid    帖子
     * @param isUnda 对应ban参数
     */
    @GET("manage/topic_del")
    Call<JsonBaseResult> deleteTopic(@Query("tid") String tid, @Query("ban") int isUnda);

    /**
     * 获取分享配置
     *
     * @param type 分享来源
     */
    @GET("web/share_config")
    Call<JsonGlobalResult<JsonObject>> getShareConfig(@Query("type") int type, @Query("id") String id);

    /**
     * 获取帖子的分享渠道
     *
     * @param tid 帖子id
     */
    @GET("Topic/topicShareChannel")
    Call<JsonGlobalResult<ShareConfigurationModel>> getTopicShareChannel(@Query("tid") String tid);

    /**
     * Bridge for calling deleteTopic with its ban argument left out. The mask's bit with value 2
     * marks ban as omitted.
     */
    final class DefaultImpls {
        // deleteTopic 的默认参数：未传 ban 时为 0
        public static Call deleteTopicWithDefaults(VideoApi api, String tid, int isUnda, int mask, Object handler) {
            // A non-null handler means a super call, which this bridge cannot serve, so it throws
            // before any request is built.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteTopic");
            }
            // Worked case: with a mask of 2, ban is sent as 0 whatever isUnda holds; with a mask
            // of 0, isUnda is sent unchanged.
            return api.deleteTopic(tid, (mask & 2) != 0 ? 0 : isUnda);
        }
    }
}

/*
 * Retrofit declarations for the forum and information service: category and news lists,
 * information detail and recommendations, topics, posts and floors, likes, favorites, friends,
 * moderation and share settings. Each method returns an unexecuted Call. ApiHost supplies
 * per-environment base URLs, and CacheStrategy on some GETs sets a cache rule and duration. Under
 * Retrofit rules, paths starting with '/' resolve from the host root and the others relative to
 * the base URL.
 */
package com.dratetia.libraries.clinfo.api;

import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import retrofit2.http.GET;
import retrofit2.Call;

import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.base.BaseResponse;
import com.dratetia.libraries.clinfo.model.base.MapResponse;
import com.dratetia.libraries.clinfo.model.base.TopicPage;
import com.dratetia.libraries.clinfo.model.info.BannerJsonModel;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.model.info.SecondCategoryModel;
import com.dratetia.libraries.clinfo.model.infodetail.InfoContainer;
import com.dratetia.libraries.clinfo.model.infodetail.InfoPage;
import com.dratetia.libraries.clinfo.model.infodetail.CIDetailRecommendModel;
import com.dratetia.libraries.clinfo.model.infodetail.ShareConfigurationModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.HotPostModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.JsonReplyModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostPageModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostResponse;
import com.dratetia.libraries.clinfo.model.infodetail.post.CITakeAnswerModel;
import com.dratetia.libraries.clinfo.model.topic.TopicResponse;
import com.dratetia.support.http.ApiHost;
import com.dratetia.support.http.cache.CacheStrategy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@ApiHost(
        releaseUrl = "http://forum.apihost.example/",
        preUrl = "http://forum-pre.apihost.example/",
        type = 1,
        testUrl = "http://community-test.portal.example/",
        name = "dratetia_https")
public interface InfoApi {

    /**
     * 获取标签
     */
    @GET("information/getInfoCateById")
    Call<ApiResponse<List<SecondCategoryModel>>> getInfoCategory(@Query("id") String id);

    /**
     * Same query shape as the news list call, but without cate_id and without a cache rule.
     */
    @GET("Headline/wheel_num_news_list")
    Call<ApiResponse<TopicPage<InfoItem>>> getWheelNewsList(@Query("pos") String pos,
                                                             @Query("limit") int limit,
                                                             @Query("from") String from,
                                                             @Query("report_position") String reportPosition);

    /**
     * Detail responses are cached under strategy 4 for 5 minutes; tid is sent as info_tid.
     */
    @CacheStrategy(strategy = 4, duration = 5, unit = TimeUnit.MINUTES)
    @GET("information/info")
    Call<ApiResponse<InfoContainer>> getInfoDetail(@Query("info_tid") String tid,
                                                          @Query("from") String from);

    /**
     * Returns the untyped MapResponse rather than an ApiResponse wrapper.
     */
    @GET("information/get_bytid")
    Call<MapResponse> getInfoByTid(@Query("tid") String tid);

    /**
     * Unlike deleteManagedPost under manage/, this sends only tid and pid, with no ban or reason.
     */
    @GET("post/post_del")
    Call<BaseResponse> deletePost(@Query("tid") String tid, @Query("pid") String pid);

    /**
     * 获取咨询资讯列表
     */
    @CacheStrategy(strategy = 8, duration = 1, unit = TimeUnit.DAYS)
    @GET("Headline/news_list")
    Call<ApiResponse<TopicPage<InfoItem>>> getNewsList(@Query("pos") String pos,
                                            @Query("cate_id") String cateId,
                                            @Query("limit") int limit,
                                            @Query("from") String from,
                                            @Query("report_position") String reportPosition);

    /**
     * The leading slash resolves this path from the host root, as do the topic admire, unadmire
     * and topic detail paths.
     */
    @GET("/information/recommendStuff")
    Call<ApiResponse<CIDetailRecommendModel>> getRecommendInfo(@Query("info_tid") String tid);

    /**
     * admireTopic and cancelTopicAdmire take the same tid and return only a BaseResponse status.
     */
    @GET("/topic/admire")
    Call<BaseResponse> admireTopic(@Query("tid") String tid);

    @GET("/topic/unadmire")
    Call<BaseResponse> cancelTopicAdmire(@Query("tid") String tid);

    /**
     * Each map entry becomes one query parameter, so the caller chooses all of them; responses are
     * cached for one day under strategy 8.
     */
    @GET("topic/topic_get")
    @CacheStrategy(strategy = 8, duration = 1, unit = TimeUnit.DAYS)
    Call<PostResponse> getTopic(@QueryMap Map<String, String> params);

    /**
     * Same path as getTopic apart from the leading slash, but typed as ApiResponse<TopicResponse>,
     * taking only tid and cached for 10 minutes.
     */
    @GET("/topic/topic_get")
    @CacheStrategy(strategy = 8, duration = 10, unit = TimeUnit.MINUTES)
    Call<ApiResponse<TopicResponse>> getTopicDetail(@Query("tid") String tid);

    /**
     * The fixed desc=1 in the path is sent with pid, tid and pos on every call.
     */
    @GET("post/floor?desc=1")
    Call<ApiResponse<JsonReplyModel>> getFloors(@Query("pid") String pid,
                                                  @Query("tid") String tid,
                                                  @Query("pos") String pos);

    @GET("post/unadmire_post")
    Call<BaseResponse> cancelPostAdmire(@Query("tid") String tid, @Query("pid") String pid);

    /**
     * admirePost and cancelPostAdmire identify a post by both tid and pid.
     */
    @GET("post/admire_post")
    Call<BaseResponse> admirePost(@Query("tid") String tid, @Query("pid") String pid);

    /**
     * limit and position are sent as banner_limit and banner_position; Defaults.getIndexBanner can
     * fill in limit and reportPosition.
     */
    @GET("Homepage/getIndexBanner")
    Call<BannerJsonModel> getIndexBanner(@Query("banner_limit") int limit, @Query("banner_position") int postion, @Query("report_position") String reportPosition);

    @GET
    Call<com.dratetia.libraries.clinfo.model.base.ApiResponse<InfoPage>> getPostList(
            @Url String url,
            @Query("fid") String fid,
            @Query("tid") String tid,
            @Query("start") int start,
            @Query("limit") int limit,
            @Query("desc") String desc,
            @Query("o") String order,
            @Query("pos") String pos);

    /**
     * floorDesc=1 and desc=1 are fixed in the path; tid and pos are added per call.
     */
    @GET("post/bigpost?floorDesc=1&desc=1")
    Call<ApiResponse<PostPageModel>> getBigPost(@Query("tid") String id,
                                              @Query("pos") String postion);


    /**
     * banDays is sent as ban, together with the reason text, when a post is removed through the
     * manage/ path.
     */
    @GET("manage/post_del")
    Call<BaseResponse> deleteManagedPost(
            @Query("tid") String tid,
            @Query("pid") String pid,
            @Query("ban") int banDays,
            @Query("reason") String reason);


    /**
     * The unban is scoped by fid and uid, and reason is sent as given.
     */
    @GET("manage/unban")
    Call<BaseResponse> unbanUser(@Query("fid") String fid, @Query("uid") String uid, @Query("reason") String reason);

    @GET("topic/check_good_answer")
    Call<ApiResponse<CITakeAnswerModel>> checkGoodAnswer(@Query("pid") String pid, @Query("tid") String tid);


    @GET("Topic/topicShareChannel")
    Call<ApiResponse<ShareConfigurationModel>> getShareChannels(@Query("tid") String tid);

    /**
     * addFavorite and removeFavorite take the same o_id and numeric type pair.
     */
    @GET("favorite/add")
    Call<BaseResponse> addFavorite(@Query("o_id") String oid, @Query("type") int type);

    @GET("favorite/del")
    Call<BaseResponse> removeFavorite(@Query("o_id") String oid, @Query("type") int type);

    /**
     * Takes the same pid and tid as checkGoodAnswer but returns only a status.
     */
    @GET("topic/set_good_answer")
    Call<BaseResponse> setGoodAnswer(@Query("pid") String pid, @Query("tid") String tid);


    /**
     * Fixes floorDesc=1 but, unlike getBigPost, sends no desc flag and no pos.
     */
    @GET("post/bigpostFine?floorDesc=1")
    Call<ApiResponse<HotPostModel>> getFineBigPost(@Query("tid") String tid);

    /**
     * Both friend calls send uid as f_uid and return only a status.
     */
    @GET("user/friend_remove")
    Call<BaseResponse> removeFriend(@Query("f_uid") String uid);

    @GET("user/friend_add")
    Call<BaseResponse> addFriend(@Query("f_uid") String uid);

    /**
     * Helper for calling getIndexBanner with some arguments omitted, as chosen by bits in mask.
     */
    final class Defaults {
        public static Call getIndexBanner(InfoApi api, int limit, int postion, String reportPosition, int mask, Object handler) {
            // Bit 1 restores limit to 10 and bit 4 clears reportPosition. Bit 2 has no default, so
            // postion is always passed as given. Example: mask 5 gives getIndexBanner(10, postion,
            // null).
            if ((mask & 1) != 0) {
                limit = 10;
            }
            if ((mask & 4) != 0) {
                reportPosition = null;
            }
            // A non-null handler throws UnsupportedOperationException instead of calling the API.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadIndexBanner");
            } else {
                return api.getIndexBanner(limit, postion, reportPosition);
            }
        }
    }
}

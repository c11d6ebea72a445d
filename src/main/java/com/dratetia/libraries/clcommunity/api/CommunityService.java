/*
 * Declares the Retrofit endpoints of a community and forum backend. Each method becomes one HTTP
 * GET or form-encoded POST and returns a Call, which sends nothing until the caller executes or
 * enqueues it. Replies are parsed into one of three envelope types (ApiResponse, DataResponse,
 * BaseResponse) or straight into a page model such as ForumPageModel, so the declared type must
 * match the body's shape. Lists are paged by a string cursor sent as pos. A few methods carry a
 * CacheStrategy annotation with a lifetime, and several paths are declared more than once so one
 * request can be parsed into different models.
 */
package com.dratetia.libraries.clcommunity.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import com.dratetia.libraries.clcommunity.model.base.DataResponse;
import com.dratetia.libraries.clcommunity.model.forum.CircleForumModel;
import com.dratetia.libraries.clcommunity.model.DualListModel;
import com.dratetia.libraries.clcommunity.model.ForumMainList;
import com.dratetia.libraries.clcommunity.model.PagedList;
import com.dratetia.libraries.clcommunity.model.ShareConfigurationModel;
import com.dratetia.libraries.clcommunity.model.activity.ActivityInfo;
import com.dratetia.libraries.clcommunity.model.activity.ForumFeed;
import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;
import com.dratetia.libraries.clcommunity.model.dratetia.HotPostResponse;
import com.dratetia.libraries.clcommunity.model.dratetia.PostResponse;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyPage;
import com.dratetia.libraries.clcommunity.model.chelunhui.BannerModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleForumSeriesModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleMainModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleMyForumModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleSubForumSeriesModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumDetailResponse;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumGroupResponse;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumPageResponse;
import com.dratetia.libraries.clcommunity.model.chelunhui.OperateForumModel;
import com.dratetia.libraries.clcommunity.model.detail.ForumDetailModel;
import com.dratetia.libraries.clcommunity.model.feature.FeatureDetail;
import com.dratetia.libraries.clcommunity.model.feature.FeatureListPage;
import com.dratetia.libraries.clcommunity.model.flag.ActivityItem;
import com.dratetia.libraries.clcommunity.model.flag.MainTopLinkModel;
import com.dratetia.libraries.clcommunity.model.flag.MainUserModel;
import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel;
import com.dratetia.libraries.clcommunity.model.forum.ForumListResponse;
import com.dratetia.libraries.clcommunity.model.forum.ForumRecWrapper;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.TakeAnswerModel;
import com.dratetia.libraries.clcommunity.model.forum.TopicDetailResponse;
import com.dratetia.libraries.clcommunity.model.forum.VoteResponse;
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel;
import com.dratetia.libraries.clcommunity.model.home.ForumPageModel;
import com.dratetia.libraries.clcommunity.model.home.ImageLink;
import com.dratetia.libraries.clcommunity.model.tag.TagTopicList;
import com.dratetia.support.http.ApiHost;
import com.dratetia.support.http.cache.CacheStrategy;
import com.google.gson.JsonObject;

import com.dratetia.libraries.clcommunity.model.home.ForumPageModel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * No path below has a leading slash, so Retrofit resolves each one relative to the base address
 * chosen from these settings and keeps any path segment of that base; Retrofit itself does not use
 * the tag and mode values.
 */
@ApiHost(
        url = "https://service.example/",
        preUrl = "http://service-staging.example/",
        testUrl = "http://service-dev.example/",
        tag = "dratetia_https",
        mode = 1
)
public interface CommunityService {

    @GET("topic/check_good_answer")
    Call<ApiResponse<TakeAnswerModel>> checkGoodAnswer(
            @Query("pid") String pid,
            @Query("tid") String tid
    );

    /**
     * A null pos omits the parameter entirely; the reply is one PagedList of VoteTopicModel inside
     * ApiResponse.
     */
    @GET("Vote/indexOutTime")
    Call<ApiResponse<PagedList<VoteTopicModel>>> getOutTimeVotes(
            @Query("pos") String pos
    );

    /**
     * Changes server state through a GET, and the caller gets back only what BaseResponse holds;
     * it takes pid and tid in the same order as checkGoodAnswer.
     */
    @GET("topic/set_good_answer")
    Call<BaseResponse> setGoodAnswer(
            @Query("pid") String pid,
            @Query("tid") String tid
    );

    /**
     * Pages within the feature named by feature_id, using the same pos cursor as the other list
     * calls.
     */
    @GET("Activity/getFeatureList")
    Call<ApiResponse<FeatureListPage>> getFeatureList(
            @Query("feature_id") String featureId,
            @Query("pos") String pos
    );

    /**
     * Both id and type are strings and are sent as given; the reply parses into OperateForumModel.
     */
    @GET("cwz/getTabPopup")
    Call<ApiResponse<OperateForumModel>> getTabPopup(
            @Query("id") String id,
            @Query("type") String type
    );

    /**
     * The Java parameter nextPos is sent under the query name pos, the cursor name shared by the
     * other list endpoints.
     */
    @GET("Topic/newByCtime")
    Call<ApiResponse<ForumMainList>> getNewTopicsByTime(
            @Query("fid") String fid,
            @Query("pos") String nextPos
    );

    /**
     * Uses the same fid and pos pair as getNewTopicsByTime, but each item is parsed as
     * MainTopicModel inside a PagedList.
     */
    @GET("Topic/getForumAskTopic")
    Call<ApiResponse<PagedList<MainTopicModel>>> getForumAskTopics(
            @Query("fid") String fid,
            @Query("pos") String nextPos
    );

    /**
     * The wrapper's type argument is Object, so Gson has no concrete class for the payload and
     * builds it from generic maps, lists, strings and doubles; callers must convert each item
     * themselves.
     */
    @GET("Topic/getTopicRecByFid")
    Call<ApiResponse<PagedList<ForumRecWrapper<Object>>>> getTopicRecByForum(
            @Query("fid") String fid,
            @Query("pos") String nextPos
    );

    /**
     * The argument named host is sent as fid; the reply model takes ActivityItem for both of its
     * type arguments.
     */
    @GET("Activity/GetAct")
    Call<ApiResponse<DualListModel<ActivityItem, ActivityItem>>> getActivities(
            @Query("fid") String host,
            @Query("pos") String pos
    );

    /**
     * The reply is read through DataResponse rather than ApiResponse, as getBanners is.
     */
    @GET("Topic/topicShareChannel")
    Call<DataResponse<ShareConfigurationModel>> getTopicShareChannel(
            @Query("tid") String tid
    );

    /**
     * Pages the topics under one tag, keyed by tag_id rather than fid.
     */
    @GET("topic/getTopicInfo")
    Call<ApiResponse<TagTopicList>> getTopicInfo(
            @Query("tag_id") String tagId,
            @Query("pos") String pos
    );

    @FormUrlEncoded
    @POST("user/updateNick")
    Call<BaseResponse> updateNick(
            @Field("nick") String nick
    );

    /**
     * Because type is a primitive int it is always sent. The payload is typed Object, so Gson
     * parses the result into generic maps and lists.
     */
    @FormUrlEncoded
    @POST("Topic/applyTopicLevel")
    Call<ApiResponse<Object>> applyTopicLevel(
            @Field("tid") String tid,
            @Field("type") int type
    );

    /**
     * 活动首页
     */
    @GET("activity/activityIndex")
    @CacheStrategy(type = 8, duration = 10L, unit = TimeUnit.MINUTES)
    Call<ApiResponse<ActivityInfo>> getActivityIndex(
            @Query("id") String activitiesId,
            @Header("push-from") String pushFrom
    );

    /**
     * 论坛模块详情
     */
    @GET("Forum/forumDetailInfo")
    Call<ApiResponse<List<MainTopLinkModel>>> getForumDetails(
            @Query("fid") String fId
    );

    /**
     * Returns ForumPageModel bare, with no envelope, as getRecommendContent, getHotTopics,
     * getHomeFeatureTopics and getMainData also do; the Java name nextStart is sent as pos.
     */
    @GET("Homepage/forum")
    Call<ForumPageModel> getForumHomepage(
            @Query("fid") String fId,
            @Query("pos") String nextStart
    );

    /**
     * Only the pos cursor selects the page; a null pos is omitted.
     */
    @GET("Homepage/recContent")
    Call<ForumPageModel> getRecommendContent(
            @Query("pos") String pos
    );

    /**
     * Returns the same bare ForumPageModel reply as the other homepage feeds, paged by pos.
     */
    @GET("topic/hot")
    Call<ForumPageModel> getHotTopics(
            @Query("pos") String pos
    );

    /**
     * The argument named url is sent as the query value id, so Retrofit URL-encodes it like any
     * other query value.
     */
    @GET("web/autoshow_config")
    Call<ApiResponse<FeatureDetail>> getAutoShowConfig(
            @Query("id") String url
    );

    /**
     * 转发分享配置
     */
    @GET("web/share_config")
    Call<ApiResponse<JsonObject>> getWebShareConfig(
            @Query("type") int type,
            @Query("id") String url);

    /**
     * 24小时更新一次分类
     */
    @GET("forum/get_forum_category")
    @CacheStrategy(type = 8, duration = 24L, unit = TimeUnit.HOURS)
    Call<ForumGroupResponse> getForumCategories();

    /**
     * 喜欢帖子
     */
    @GET("topic/admire")
    Call<BaseResponse> admireTopic(
            @Query("tid") String tid,
            @Header("push-from") String pushFrom
    );

    /**
     * 取消喜欢帖子
     */
    @GET("topic/unadmire")
    Call<BaseResponse> unadmireTopic(
            @Query("tid") String tid
    );

    /**
     * ADD
     */
    @GET("favorite/add")
    Call<BaseResponse> addFavorite(
            @Query("o_id") String id,
            @Query("type") int type
    );

    /**
     * DEL
     */
    @GET("favorite/del")
    Call<BaseResponse> removeFavorite(
            @Query("o_id") String id,
            @Query("type") int type
    );

    /**
     * topic_unpin
     */
    @GET("manage/topic_unpin")
    Call<BaseResponse> unpinTopic(
            @Query("tid") String tid,
            @Query("reason") String reason
    );

    /**
     * topic_del
     */
    @GET("manage/topic_del")
    Call<BaseResponse> deleteTopic(
            @Query("tid") String tid,
            @Query("reason") String reason,
            @Query("ban") int type
    );

    /**
     * Removes a post through manage/post_del, whereas deletePostById uses post/post_del with only
     * tid and pid. Here ban is a primitive int and is always sent. The argument order (tid, pid,
     * ban, reason) differs from deleteTopic's (tid, reason, ban).
     */
    @GET("manage/post_del")
    Call<BaseResponse> deletePost(
            @Query("tid") String topicId,
            @Query("pid") String postId,
            @Query("ban") int ban,
            @Query("reason") String reason
    );

    /**
     * topic_kernel
     */
    @GET("manage/topic_kernel")
    Call<BaseResponse> setTopicKernel(
            @Query("tid") String tid,
            @Query("reason") String reason
    );

    /**
     * topic_unkernel
     */
    @GET("manage/topic_unkernel")
    Call<BaseResponse> unsetTopicKernel(
            @Query("tid") String tid,
            @Query("reason") String reason
    );

    /**
     * topic_unlock
     */
    @GET("manage/topic_unlock")
    Call<BaseResponse> unlockTopic(
            @Query("tid") String tid,
            @Query("reason") String reason
    );

    /**
     * vest_admire
     */
    @GET("manage/vest_admire")
    Call<BaseResponse> vestAdmire(
            @Query("tid") String tid,
            @Query("pid") String pid,
            @Query("num") Integer num,
            @Query("start_at") String start,
            @Query("end_at") String end
    );

    /**
     * CacheStrategy gives this reply a ten-minute lifetime. Because limit is an int it always goes
     * out, while a null pos is dropped.
     */
    @GET("topic/feature_topics_by_day")
    @CacheStrategy(type = 8, duration = 10L, unit = TimeUnit.MINUTES)
    Call<ApiResponse<ForumFeed>> getFeatureTopicsByDay(
            @Query("feature_id") String featureId,
            @Query("pos") String pos,
            @Query("limit") int limit
    );

    /**
     * Matches getFeatureTopicsByDay except for the path, including the ten-minute cache setting,
     * so switching the ordering only means calling the other method.
     */
    @GET("topic/feature_topics_by_hot")
    @CacheStrategy(type = 8, duration = 10L, unit = TimeUnit.MINUTES)
    Call<ApiResponse<ForumFeed>> getFeatureTopicsByHot(
            @Query("feature_id") String featureId,
            @Query("pos") String pos,
            @Query("limit") int limit
    );

    /**
     * Takes the same feature_id and pos pair as the two methods above, but has no cache annotation
     * and returns a bare ForumPageModel.
     */
    @GET("Homepage/feature_topics")
    Call<ForumPageModel> getHomeFeatureTopics(
            @Query("feature_id") String featureId,
            @Query("pos") String pos
    );

    /**
     * 帖子详情接口
     */
    @GET("topic/topic_get")
    @CacheStrategy(type = 8, duration = 1L, unit = TimeUnit.DAYS)
    Call<ForumDetailModel> getTopicDetail(
            @QueryMap Map<String, String> params,
            @Header("push-from") String pushFrom
    );

    /**
     * The fixed desc=1 stays in the URL and Retrofit appends pid, tid and pos after it, so callers
     * cannot change that value through this method.
     */
    @GET("post/floor?desc=1")
    Call<ApiResponse<ReplyPage>> getPostFloors(
            @Query("pid") String pid,
            @Query("tid") String tid,
            @Query("pos") String pos
    );

    /**
     * The path fixes start=0 while pos carries the cursor; limit is an int and is always sent.
     */
    @GET("forum/forum_list_by_category?start=0")
    Call<ApiResponse<CircleSubForumSeriesModel>> getForumPage(
            @Query("cid") String cid,
            @Query("pos") String nextStart,
            @Query("limit") int limit
    );

    /**
     * Same request as `getForumPage`, but the body is parsed as `ForumListResponse.ForumListData`. Choose the
     * method whose model matches the screen consuming it.
     */
    @GET("forum/forum_list_by_category?start=0")
    Call<ApiResponse<ForumListResponse.ForumListData>> getCategoryForums(
            @Query("cid") String cid,
            @Query("pos") String nextStart,
            @Query("limit") int limit
    );

    /**
     * Same request again, the page parsed as a circle's forums (`CircleForumModel`).
     */
    @GET("forum/forum_list_by_category?start=0")
    Call<ApiResponse<CircleForumModel>> getForumPageSummary(
            @Query("cid") String cid,
            @Query("pos") String nextStart,
            @Query("limit") int limit
    );

    /**
     * 可以编辑贴
     */
    @GET("manage/topic_can_edit")
    Call<BaseResponse> canEditTopic(
            @Query("tid") String tid
    );

    /**
     * 编辑贴
     */
    @FormUrlEncoded
    @POST("manage/topic_edit")
    Call<TopicDetailResponse> editTopic(@FieldMap Map<String, String> params);

    /**
     * 论坛详情
     */
    @GET("forum/info")
    Call<ForumDetailResponse> getForumInfo(
            @Query("fid") String fid,
            @Query("uid") String uid,
            @Header("push-from") String pushFrom
    );

    /**
     * 板块分类
     */
    @GET("forum/get_host_category?start=0")
    Call<ApiResponse<CircleForumSeriesModel>> getHostCategories();

    /**
     * Unlike the ?start=0 form of this path in getHostCategories, start and limit are strings
     * here, so a null start or limit is left out of the request.
     */
    @GET("forum/get_host_category")
    Call<ForumPageResponse> getHostCategoryPage(
            @Query("start") String start,
            @Query("limit") String limit,
            @Query("pos") String pos
    );

    /**
     * 新版论坛标签列表分类
     */
    @GET("Forum/newGetForumTagList")
    Call<ApiResponse<CircleMyForumModel>> getForumTagList();

    /**
     * The payload is a bare list of CircleMainModel inside ApiResponse, and the request has no
     * paging cursor.
     */
    @GET("forum/forumTag")
    Call<ApiResponse<List<CircleMainModel>>> getForumTags();

    /**
     * The Java name fId is sent as f_uid; removeFriend takes the same single argument and differs
     * only in path.
     */
    @GET("user/friend_add")
    Call<BaseResponse> addFriend(@Query("f_uid") String fId);

    /**
     * Mirrors addFriend on the user/friend_remove path, with the same f_uid parameter.
     */
    @GET("user/friend_remove")
    Call<BaseResponse> removeFriend(@Query("f_uid") String fId);

    /**
     * Takes the topic id and then its forum id; both are strings, so a swapped order still
     * compiles.
     */
    @GET("topic/set_topic_perfrct")
    Call<BaseResponse> setTopicPerfect(
            @Query("tid") String tid,
            @Query("fid") String fid
    );

    /**
     * Takes one tid and returns a flat list of BaseMainModel, with no paging parameter.
     */
    @GET("topic/recommendTopic")
    Call<ApiResponse<List<BaseMainModel>>> getRecommendTopics(
            @Query("tid") String tid
    );

    /**
     * Returns an unpaged flat list of MainUserModel for one forum id.
     */
    @GET("User/bigPlayerList")
    Call<ApiResponse<List<MainUserModel>>> getBigPlayerList(
            @Query("fid") String fid
    );

    /**
     * Liking a reply needs both tid and pid; the topic-level like is admireTopic, which takes only
     * tid and a push-from header.
     */
    @GET("post/admire_post")
    Call<BaseResponse> admirePost(
            @Query("tid") String tid,
            @Query("pid") String pid
    );

    /**
     * Undoes admirePost with the same two ids and no header.
     */
    @GET("post/unadmire_post")
    Call<BaseResponse> unadmirePost(
            @Query("tid") String tid,
            @Query("pid") String pid
    );

    /**
     * 板块加入
     */
    @GET("forum/forum_join")
    Call<BaseResponse> joinForum(
            @Query("fid") String fid
    );

    /**
     * 板块加入
     */
    @GET("forum/forum_join")
    Call<BaseResponse> joinForumAlt(
            @Query("fid") String fid
    );


    /**
     * set_wonder_post
     */
    @GET("post/set_wonder_post")
    Call<BaseResponse> setWonderPost(
            @Query("tid") String tid,
            @Query("pid") String pid
    );

    /**
     * Deletes by topic and post id only, with no ban or reason, through post/post_del rather than
     * the manage/post_del path deletePost uses.
     */
    @GET("post/post_del")
    Call<BaseResponse> deletePostById(
            @Query("tid") String tid,
            @Query("pid") String pid
    );

    /**
     * Takes no parameters; the banner list comes back whole inside ApiResponse.
     */
    @GET("user/getRecommendBanner")
    Call<ApiResponse<List<ImageLink>>> getRecommendBanners();

    /**
     * 退出
     */
    @GET("forum/forum_quit")
    Call<BaseResponse> quitForum(
            @Query("fid") String fid
    );

    /**
     * manage/topic_lock
     */
    @GET("manage/topic_lock")
    Call<BaseResponse> lockTopic(
            @Query("tid") String tid,
            @Query("reason") String reason
    );

    /**
     * The destination forum id comes first and is sent as fid. All three arguments are strings, so
     * a swapped order still compiles and sends the wrong ids.
     */
    @GET("manage/topic_move")
    Call<BaseResponse> moveTopic(
            @Query("fid") String toFid,
            @Query("tid") String tid,
            @Query("reason") String reason
    );

    /**
     * manage/topic_pin
     */
    @GET("manage/topic_pin")
    Call<BaseResponse> pinTopic(
            @Query("tid") String tid,
            @Query("reason") String reason,
            @Query("pintime") String pintime
    );

    /**
     * Banner
     */
    @GET("forum/get_banner")
    Call<DataResponse<List<BannerModel>>> getBanners();

    /**
     * @param cid 分类ID
     */
    @GET("forum/forum_list_by_category")
    Call<ForumListResponse> getForumListByCategory(
            @Query("cid") String cid,
            @Query("start") String start,
            @Query("pos") String pos,
            @Query("limit") int limit
    );

    /**
     * 举报
     */
    @GET("common/report")
    Call<BaseResponse> reportContent(
            @Query("uid") String uid,
            @Query("tid") String tid,
            @Query("pid") String pid,
            @Query("type") int type,
            @Query("report_type") String reason
    );

    /**
     * 写投票
     */
    @FormUrlEncoded
    @POST("vote/add")
    Call<VoteResponse> addVote(
            @Field("fid") String fid,
            @Field("tid") String tid,
            @FieldMap Map<String, String> params
    );

    /**
     * The fixed floorDesc=1 stays in the path and the caller's int desc is added as its own
     * parameter, so both are always sent; getFinePosts below keeps floorDesc=1 and takes only tid.
     */
    @GET("post/bigpost?floorDesc=1")
    Call<ApiResponse<PostResponse>> getBigPost(
            @Query("tid") String tid,
            @Query("pos") String pos,
            @Query("desc") int desc
    );

    /**
     * 精华
     */
    @GET("post/bigpostFine?floorDesc=1")
    Call<ApiResponse<HotPostResponse>> getFinePosts(@Query("tid") String s);

    /**
     * The recommend tab's feed, a page from the cursor pos (the first page without one).
     */
    @GET("Topic/recommendList")
    Call<ForumPageModel> getMainData(@Query("pos") String pos);
}

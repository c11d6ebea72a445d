/*
 * Declares a Retrofit service interface: each method maps one HTTP endpoint of the backend to a
 * typed Call, covering users and friends, notifications, Q&A, forum topics, cwz comments,
 * favorites, activities, car data and WeChat binding. Retrofit builds the implementation from the
 * annotations. A caller runs the returned Call once, by execute or enqueue, and gets the body
 * parsed into the declared model. Paged endpoints take a String pos cursor or an int start_id plus
 * a limit. Some methods also carry a CacheStrategy annotation; the interface itself holds no state
 * and needs no order of calls.
 */
package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.CarModelApiResponse;
import cn.branonex.violationqueryverycool.model.AuthResult;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.CityEntry;
import cn.branonex.violationqueryverycool.model.EntranceWrapper;
import cn.branonex.violationqueryverycool.model.RedDotModel;
import cn.branonex.violationqueryverycool.model.TopicListData;
import cn.branonex.violationqueryverycool.model.UnreadComplainModel;
import cn.branonex.violationqueryverycool.model.UserCardResponse;
import cn.branonex.violationqueryverycool.model.assistant.AssistantExtraInfoModel;
import cn.branonex.violationqueryverycool.model.assistant.AssistantRecommendModel;
import cn.branonex.violationqueryverycool.model.assistant.AssistantSendTag;
import cn.branonex.violationqueryverycool.model.assistant.AssistantTypeInfo;
import cn.branonex.violationqueryverycool.model.car.CarBrandList;
import cn.branonex.violationqueryverycool.model.dratetia.CityListResponse;
import cn.branonex.violationqueryverycool.model.dratetia.ForumPageModel;
import cn.branonex.violationqueryverycool.model.dratetia.ListResponse;
import cn.branonex.violationqueryverycool.model.dratetia.RemindResponse;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoResponse;
import cn.branonex.violationqueryverycool.model.dictionary.AdmireDetailResponse;
import cn.branonex.violationqueryverycool.model.dictionary.AdmireResponse;
import cn.branonex.violationqueryverycool.model.dictionary.CarOwnerDictionaryData;
import cn.branonex.violationqueryverycool.model.dictionary.CarOwnerDictionaryMessageModel;
import cn.branonex.violationqueryverycool.model.dictionary.CarOwnerDictionaryTitleData;
import cn.branonex.violationqueryverycool.model.dictionary.NotifyListResponse;
import cn.branonex.violationqueryverycool.model.dictionary.NotifyPageResponse;
import cn.branonex.violationqueryverycool.model.dictionary.NotifyVoteModel;
import cn.branonex.violationqueryverycool.model.dictionary.ReplyMessage;
import cn.branonex.violationqueryverycool.model.dictionary.UnreadMessageModel;
import cn.branonex.violationqueryverycool.model.forum.ForumDetailResponse;
import cn.branonex.violationqueryverycool.model.forum.ForumHomeHeadModel;
import cn.branonex.violationqueryverycool.model.forum.ForumListModel;
import cn.branonex.violationqueryverycool.model.forum.ForumPage;
import cn.branonex.violationqueryverycool.model.forum.ForumTabModel;
import cn.branonex.violationqueryverycool.model.forum.ForumTopicListResponse;
import cn.branonex.violationqueryverycool.model.forum.ForumVoteResponse;
import cn.branonex.violationqueryverycool.model.forum.topic.ForumTopicUsers;
import cn.branonex.violationqueryverycool.model.main.CarCategoryResponse;
import cn.branonex.violationqueryverycool.model.main.MainDiscoverHeadModel;
import cn.branonex.violationqueryverycool.model.main.ReplyListResponse;
import cn.branonex.violationqueryverycool.model.main.TopicPageModel;
import cn.branonex.violationqueryverycool.model.main.UserInfoMapResponse;
import cn.branonex.violationqueryverycool.model.main.ViolationCommentsModel;
import cn.branonex.violationqueryverycool.model.attention.AttentionData;
import cn.branonex.violationqueryverycool.model.attention.DataResult;
import cn.branonex.violationqueryverycool.model.activity.ActivityPageModel;
import cn.branonex.violationqueryverycool.model.activity.BannerData;
import cn.branonex.violationqueryverycool.model.QuestionMasterModels.QuestionFlow;
import cn.branonex.violationqueryverycool.model.violation.ViolationTipInfo;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.BottomInfoResponse;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.CarRankResponse;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.LabelResponse;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.QuestionAndAnswerSearchBottomInfoModel;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.QuestionAndAnswerSearchResultModel;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.SearchResponse;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.UserRankResponse;
import com.dratetia.architecture.repo.retrofit.JsonListResult;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.libraries.clcommunity.model.forum.ForumTopicPage;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clinfo.model.base.TopicPage;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.model.info.StickResponse;
import com.dratetia.support.http.ApiHost;
import com.dratetia.support.http.ParamMap;
import com.dratetia.support.http.cache.CacheStrategy;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The host annotation gives separate base addresses for release, pre and test, plus flavor and
 * mode values. Every endpoint path below is relative and resolves against whichever base address
 * is in use. A path must therefore not start with a slash, or Retrofit would drop the base path.
 */
@ApiHost(
        release = "https://api.example/",
        pre = "http://api-pre.example/",
        flavor = "dratetia_https",
        test = "http://api-test.example/",
        mode = 1
)
public interface DratetiaApi {

    /**
     * No parameters, so every call requests the same path and parses the body as a ListResponse.
     * As with every method here, a returned Call can be executed or enqueued only once; clone it
     * to send the same request again.
     */
    @GET(value = "user/default_avatar")
    Call<ListResponse> getDefaultAvatar();

    // 获取回答问题排行榜
    @GET(value = "TopicAsk/GetRank")
    @CacheStrategy(strategy = 2, duration = 10, unit = TimeUnit.MINUTES)
    Call<UserRankResponse> getAskRank(@Query(value = "type") int type);

    /**
     * 获取违章评论相关的列表
     */
    @GET(value = "cwz/getComplainToMe")
    Call<ReplyListResponse> getComplainToMe(
            @Query(value = "start_id") int startId,
            @Query(value = "limit") int limit
    );

    /**
     * The int limit is always sent, so a zero goes out as "0". A null pos is left out of the query
     * by Retrofit. The ten-minute cache annotation uses strategy 2; how that strategy reads or
     * writes the cache is decided where CacheStrategy is handled, not in this interface.
     */
    @GET(value = "notify/push_msg")
    @CacheStrategy(strategy = 2, duration = 10, unit = TimeUnit.MINUTES)
    Call<NotifyPageResponse> getPushMessages(
            @Query(value = "limit") int limit,
            @Query(value = "pos") String pos
    );

    /**
     * type and limit are primitives and always sent. A null pos or tag_id is omitted from the
     * query. The QuestionFlow result is shared with getAskTopics, getMyAnswers, getMyAsks and
     * getAskMine, so one parsing path serves all five Q&A feeds.
     */
    @GET(value = "TopicAsk/GetByTypeNew")
    Call<QuestionFlow> getAskTopicsByType(@Query(value = "type") int type,
                                          @Query(value = "pos") String pos,
                                          @Query(value = "limit") int limit,
                                          @Query(value = "tag_id") String id);

    /**
     * 圈子提醒更多接口
     */
    @GET(value = "notify/remind")
    Call<RemindResponse> getRemindNotify(@Query(value = "limit") int limit,
                                         @Query(value = "pos") String pos,
                                         @Query(value = "type") String type);

    /**
     * <p>搜索界面</p>
     */
    @GET(value = "Search/index")
    Call<DataResult> searchIndex(@Query(value = "limit") int limit, @Query(value = "pos") String pos,
                                 @Query(value = "keyword") String keyword,
                                 @Query(value = "type") String type);

    /**
     * 获取省份城市列表，用来获取用于显示的城市
     *
     * @param updateTime
     */
    @GET(value = "common/area")
    Call<CityListResponse> getAreaList(@Query(value = "update_time") long updateTime);

    //圈子资讯@我通知的接口
    @GET(value = "notify/at_me")
    Call<ApiResponse<TopicListData<ReplyMessage>>> getAtMeNotify(@QueryMap ParamMap paramMap);

    /**
     * 获取分类TabList
     *
     * @param fids 指定的fids，可为 null
     */
    @GET(value = "home_page/getTabs")
    Call<ApiResponse<List<ForumTabModel>>> getHomeTabs(
            @Nullable @Query(value = "fids") String fids
    );

    /**
     * Same QuestionFlow feed as getAskTopicsByType, but with no type or tag_id filter, only the
     * pos cursor and limit. Unlike getAskList it has no cache annotation.
     */
    @GET(value = "TopicAsk/get_ask_topic_new")
    Call<QuestionFlow> getAskTopics(@Query(value = "pos") String pos,
                                    @Query(value = "limit") int limit);

    /**
     * 查询所有回复
     *
     * @param src_id 回复id
     */
    @GET(value = "cwz/replyList")
    Call<EntranceWrapper<ViolationCommentsModel.CommentDetail>> getCommentReplies(@Query(value = "src_id") String src_id,
                                                                                  @Query(value = "start_id") int start_id,
                                                                                  @Query(value = "limit") int limit);

    /**
     * 获取违章评论列表
     */
    @GET(value = "cwz/positionList")
    Call<ApiResponse<ViolationCommentsModel>> getCommentPositions(@Query(value = "src_id") String src_id,
                                                                  @Query(value = "start_id") int start_id,
                                                                  @Query(value = "limit") int limit,
                                                                  @Query(value = "sort") int type);

    /**
     * is_all is an int and so always present in the query. A null yc_series_id or pos is dropped.
     * The payload is wrapped in ApiResponse here, whereas the QuestionFlow endpoints return their
     * model unwrapped.
     */
    @GET(value = "topic/car_vote")
    Call<ApiResponse<ForumTopicUsers>> getCarVoteTopics(@Query(value = "pos") String pos,
                                                        @Query(value = "limit") int limit,
                                                        @Query(value = "is_all") int isAll,
                                                        @Query(value = "yc_series_id") String yc_series_id);

    //朋友关注列表
    @GET(value = "user/friend_following")
    Call<AttentionData> getFriendFollowing(@Query(value = "uid") String uid,
                                           @Query(value = "limit") int limit,
                                           @Query(value = "pos") String pos);

    /**
     * 添加评论接口
     */
    @GET(value = "cwz/addComplain")
    Call<BaseResponse> addComplain(@Query(value = "src_id") String srcId,
                                   @Query(value = "type") int type,
                                   @Query(value = "content") String comment,
                                   @QueryMap Map<String, String> map);

    //绑定手机号接口
    @POST(value = "user/bind_phone")
    Call<BaseResponse> bindPhone(@Query(value = "phone") String inputInfo,
                                 @Query(value = "captcha") String inputInfo1);

    /**
     * 我的回答接口
     */
    @GET(value = "TopicAsk/my_answer")
    Call<QuestionFlow> getMyAnswers(@Query(value = "uid") String uid,
                                    @Query(value = "pos") String pos,
                                    @Query(value = "limit") int limit);

    /**
     * 移动话题
     */
    @GET(value = "manage/topic_move")
    Call<BaseResponse> moveTopic(@Query(value = "fid") String fid,
                                 @Query(value = "tid") String tid,
                                 @Query(value = "reason") String reason);

    /**
     * 审核用户申请
     */
    @GET(value = "manage/check_apply_user")
    Call<BaseResponse> checkApplyUser(@Query(value = "fid") String fid,
                                      @Query(value = "uid") String uid,
                                      @Query(value = "reason") String reason,
                                      @Query(value = "status") int status);

    /**
     * 举报信息上传接口
     */
    @GET(value = "common/report")
    Call<BaseResponse> reportContent(@Query(value = "uid") String uid,
                                     @Query(value = "tid") String tid,
                                     @Query(value = "pid") String pid,
                                     @Query(value = "type") String type,
                                     @Query(value = "report_type") String reason);

    /**
     * FormUrlEncoded is required because the method uses Field and FieldMap. Retrofit throws if
     * the method has them without it. fid and tid go into the form body, followed by every map
     * entry. A null map, key or value is rejected at call time. If the map also holds fid or tid,
     * that field is sent twice.
     */
    @FormUrlEncoded
    @POST(value = "vote/add")
    Call<ForumVoteResponse> addVote(@Field(value = "fid") String fid,
                                    @Field(value = "tid") String tid,
                                    @FieldMap Map<String, String> map);

    /**
     * The parameter is declared as HashMap, so callers must pass a HashMap or a subclass, not any
     * Map. The body comes back as a raw String rather than a model, which leaves parsing to the
     * caller. It also needs a registered converter that can produce a String.
     */
    @GET(value = "auth_user/get_cwz_car_info")
    Call<String> getCwzCarInfo(@QueryMap HashMap<String, String> map);


    /**
     * Every field comes from the map and, since this is a GET, ends up in the URL query string in
     * the map's iteration order. Retrofit rejects null keys or values, so optional fields must be
     * left out of the map rather than set to null.
     */
    @GET(value = "user/save_info")
    Call<BaseResponse> saveUserInfo(@QueryMap Map<String, String> map);

    /**
     * 获取用户登录信息
     */
    @GET(value = "user/logininfo")
    Call<UserInfoResponse> getLoginInfo();

    /**
     * 举报违章评论接口
     */
    @GET(value = "common/report?report_type=9")
    Call<BaseResponse> reportComment(@Query(value = "com_id") int comId);

    /**
     * 圈子通知接口
     */
    @GET(value = "notify/my_forum_notify")
    Call<NotifyListResponse> getMyForumNotify(@Query(value = "limit") int limit,
                                              @Query(value = "pos") String pos);

    /**
     * 获取话题列表
     *
     * @param type 问题类型
     */
    @GET(value = "topic/get_ask_list")
    @CacheStrategy(strategy = 2, duration = 10, unit = TimeUnit.MINUTES)
    Call<ForumTopicListResponse> getAskList(@Query(value = "type") int type,
                                            @Query(value = "pos") String pos,
                                            @Query(value = "tag") String tag);

    /**
     * 获取所有的车系列表接口
     */
    @GET(value = "common/cartype")
    Call<CarCategoryResponse> getCarTypes(@Query(value = "uptime") long uptime);


    /**
     * Uses a ParamMap with QueryMap, like getAtMeNotify. Retrofit accepts only Map types there, so
     * ParamMap must be a Map for this call to build. The result is NotifyVoteModel inside
     * ApiResponse.
     */
    @GET(value = "notify/notify_vote")
    Call<ApiResponse<NotifyVoteModel>> getNotifyVotes(@QueryMap ParamMap paramMap);

    /**
     * 获取回答问题排行榜
     */
    @GET(value = "TopicAsk/GetRank")
    @CacheStrategy(strategy = 2, duration = 10, unit = TimeUnit.MINUTES)
    Call<CarRankResponse> getAskRankByPos(@Query(value = "pos") String pos);

    /**
     * 我的问答接口
     */
    @GET(value = "TopicAsk/my_ask_new")
    Call<QuestionFlow> getMyAsks(@Query(value = "pos") String pos,
                                 @Query(value = "limit") int limit);

    /**
     * 更新违章评论接口
     */
    @GET(value = "cwz/updateStatus")
    Call<BaseResponse> updateComplainStatus(@Query(value = "src_id") String srcId,
                                            @Query(value = "face_1") int limit,
                                            @Query(value = "face_2") int page,
                                            @Query(value = "face_3") int size);

    /**
     * Takes the same arguments and returns the same AttentionData as getFriendFollowing. Only this
     * one carries the ten-minute cache annotation; the following list is requested without one.
     */
    @GET(value = "user/friend_follower")
    @CacheStrategy(strategy = 2, duration = 10, unit = TimeUnit.MINUTES)
    Call<AttentionData> getFriendFollowers(@Query(value = "uid") String uid,
                                           @Query(value = "limit") int limit,
                                           @Query(value = "pos") String pos);

    //申请车型接口
    @GET(value = "operate/apply_cartype")
    Call<BaseResponse> applyCarType(@Query(value = "name") String inputInfo,
                                    @Query(value = "pic") String imgUrl);

    /**
     * 按天显示话题接口
     */
    @GET(value = "topic/feature_topics_by_day")
    @CacheStrategy(strategy = 8, duration = 10, unit = TimeUnit.MINUTES)
    Call<ApiResponse<ForumPageModel>> getFeatureTopicsByDay(@Query(value = "feature_id") String fid,
                                                            @Query(value = "pos") String pos,
                                                            @Query(value = "limit") int limit);

    /**
     * 小视频 话题
     */
    @GET(value = "Topic/getHomeVideoList")
    Call<ForumPage> getHomeVideoList(@Query(value = "pos") String pos,
                                     @Query(value = "feature_id") String featureId,
                                     @Query(value = "tid") String tid,
                                     @Query(value = "feature_type") String feature_type,
                                     @Query(value = "from") String from);

    /**
     * 认证申请接口
     */
    @GET(value = "auth_user/auth_apply")
    Call<ApiResponse<AuthResult>> applyAuth(@QueryMap Map<String, String> paramMap);

    /**
     * 获取问答公共信息
     */
    @GET(value = "TopicAsk/GetCommonInfo")
    @CacheStrategy(strategy = 2, duration = 10, unit = TimeUnit.MINUTES)
    Call<BottomInfoResponse> getAskCommonInfo();

    /**
     * Same shape as getPushMessages and getNotifyIndex: an int limit, a String pos and a
     * NotifyPageResponse result. It has a different path and no cache annotation, so one page
     * handler can serve all three.
     */
    @GET(value = "notify/push_index")
    Call<NotifyPageResponse> getPushIndex(@Query(value = "limit") int limit,
                                          @Query(value = "pos") String pos);

    /**
     * 获取轮播图
     */
    @GET(value = "topic/feature_banner")
    @CacheStrategy(strategy = 8, duration = 10, unit = TimeUnit.MINUTES)
    Call<ApiResponse<BannerData>> getFeatureBanner(@Query(value = "feature_id") String feature_id);

    /**
     * 获取车主秘籍列表接口
     */
    @GET(value = "information/getInfoList")
    Call<ApiResponse<CarOwnerDictionaryMessageModel>> getInfoList(@Query(value = "pos") String pos,
                                                                  @Query(value = "limit") int limit);

    //获取有活动的城市接口
    @GET(value = "activity/get_city")
    Call<ActivityPageModel> getCities(@Query(value = "pos") String pos,
                                      @Query(value = "city_code") String cityCode);

    /**
     * A paged list for one info_uid, using pos and limit. getInfoUser takes the same info_uid with
     * no paging and returns CarOwnerDictionaryTitleData instead of CarOwnerDictionaryData.
     */
    @GET(value = "information/get_by_info_uid")
    Call<ApiResponse<CarOwnerDictionaryData>> getInfoByUid(@Query(value = "info_uid") String info_uid,
                                                           @Query(value = "pos") String pos,
                                                           @Query(value = "limit") int limit);

    /**
     * 绑定微信登陆接口
     */
    @FormUrlEncoded
    @POST(value = "oauth/bind_weixin")
    Call<BaseResponse> bindWeixin(@FieldMap Map<String, String> paramMap);

    //获取图标接口
    @GET(value = "Homepage/getIcon")
    Call<ApiResponse<List<Object>>> getHomeIcons();

    /**
     * Identical parameters and response type to getPushIndex. Only the path differs, so swapping
     * the two compiles but reads a different list.
     */
    @GET(value = "notify/index")
    Call<NotifyPageResponse> getNotifyIndex(@Query(value = "limit") int limit,
                                            @Query(value = "pos") String pos);

    //获取车款列表接口
    @GET(value = "Common/GetStyleList")
    Call<CarModelApiResponse<CarBrandList>> getStyleList(@Query(value = "dratetia_id") String dratetia_id);

    /**
     * 我提问的接口
     */
    @GET(value = "TopicAsk/ask_my")
    Call<QuestionFlow> getAskMine(@Query(value = "pos") String pos,
                                  @Query(value = "limit") int limit);

    /**
     * The argument order is feature_id, limit, pos, while getFeatureTopicsByDay takes feature_id,
     * pos, limit. Because limit is an int and pos a String, a swapped call fails to compile rather
     * than sending wrong values.
     */
    @GET(value = "TopicAsk/GetAskFeature")
    Call<SearchResponse> getAskFeature(@Query(value = "feature_id") String feature_id,
                                       @Query(value = "limit") int limit,
                                       @Query(value = "pos") String pos);

    /**
     * cmodel and cbrand are both Strings, and either is omitted from the query when null. The
     * result is ViolationTipInfo wrapped in ApiResponse.
     */
    @GET(value = "cwz/getMagicButton")
    Call<ApiResponse<ViolationTipInfo>> getMagicButton(@Query(value = "cmodel") String cmodel,
                                                       @Query(value = "cbrand") String cbrand);

    /**
     * 小组申请审核
     */
    @GET(value = "forum_no/apply_check")
    Call<ForumDetailResponse> checkForumApply(@Query(value = "fid") String fid,
                                              @Query(value = "apply_id") String applyId,
                                              @Query(value = "type") int type);

    //修改活动信息接口
    @GET(value = "activity2/edit")
    Call<BaseResponse> editActivity(@QueryMap Map<String, String> paramMap);

    /**
     * 获取分类标签
     */
    @GET(value = "Common/categoryTagIndex")
    @CacheStrategy(strategy = 2, duration = 10, unit = TimeUnit.MINUTES)
    Call<LabelResponse> getCategoryTags();

    /**
     * Takes the same limit and pos as getTopicAdmireNotify but hits notify/user_admire and parses
     * into AdmireResponse. AdmireDetailResponse belongs to the topic variant.
     */
    @GET(value = "notify/user_admire")
    Call<AdmireResponse> getUserAdmires(@Query(value = "limit") int limit,
                                        @Query(value = "pos") String pos);

    /**
     * 话题点赞
     */
    @GET(value = "topic/admire")
    Call<BaseResponse> admireTopic(@Query(value = "tid") String tid);

    /**
     * 封禁用户并删除话题
     */
    @GET(value = "manage/banand_deltopic")
    Call<BaseResponse> banAndDeleteTopic(@Query(value = "uid") String uid,
                                         @Query(value = "reason") String reason);

    /**
     * 话题二级接口
     */
    @GET(value = "topic/secondFeature")
    Call<ApiResponse<ForumTopicPage>> getSecondFeatureTopics(@Query(value = "feature_id") String fid,
                                                             @Query(value = "pos") String pos,
                                                             @Query(value = "limit") int limit);

    /**
     * 获取未读的违章评论
     */
    @GET(value = "cwz/getUnreadComplain")
    Call<ApiResponse<UnreadComplainModel>> getUnreadComplains();

    /**
     * The counterpart of getUserAdmires with the same limit and pos, parsed into
     * AdmireDetailResponse. Neither admire notification endpoint has a cache annotation.
     */
    @GET(value = "notify/topic_admire")
    Call<AdmireDetailResponse> getTopicAdmireNotify(@Query(value = "limit") int limit,
                                                    @Query(value = "pos") String pos);

    /**
     * 取消话题赞
     */
    @GET(value = "topic/unadmire")
    Call<BaseResponse> unadmireTopic(@Query(value = "tid") String tid);

    //获取原创资讯接口
    @GET(value = "Headline/original_list")
    @CacheStrategy(strategy = 4, duration = 1, unit = TimeUnit.DAYS)
    Call<ApiResponse<TopicPage<InfoItem>>> getOriginalHeadlines(@Query(value = "pos") String pos,
                                                                @Query(value = "report_position") String position);

    /**
     * 问答搜索接口
     */
    @GET(value = "Search/askTopicSearch")
    Call<JsonResult<QuestionAndAnswerSearchResultModel>> searchAskTopics(@Query(value = "keyword") String keyword,
                                                                         @Query(value = "pos") String pos,
                                                                         @Query(value = "limit") int limit);

    /**
     * Takes no parameters and has no CacheStrategy annotation. Each call asks the server again for
     * the UnreadMessageModel counts.
     */
    @GET(value = "notify/notify_count")
    Call<ApiResponse<UnreadMessageModel>> getNotifyCount();

    /**
     * 删除违章评论接口
     */
    @GET(value = "cwz/delComplain")
    Call<BaseResponse> deleteComplain(@Query(value = "id") int id,
                                      @Query(value = "src_id") String src_id);

    /**
     * 根据uids批量获取用户信息接口
     *
     * @param uids
     */
    @GET(value = "user/byuid")
    Call<UserInfoMapResponse> getUsersByUid(@Query(value = "uids") String uids);

    /**
     * Same path, parameters and return type as getOriginalHeadlines, but without its one-day
     * strategy-4 cache annotation. Use this one where that cached variant is not wanted.
     */
    @GET(value = "Headline/original_list")
    Call<ApiResponse<TopicPage<InfoItem>>> getOriginalHeadlinesByPos(@Query(value = "pos") String pos,
                                                                     @Query(value = "report_position") String position);

    //获取我的车辆信息接口
    @GET(value = "auth_user/mycar")
    Call<UserCardResponse> getMyCar();

    /**
     * 我收藏的资讯
     */
    @GET(value = "favorite/myFavoriteNew?type=10")
    Call<ApiResponse<TopicPage<InfoItem>>> getMyFavoriteInfos(@Query(value = "limit") int limit,
                                                              @Query(value = "pos") String pos);

    /**
     * Form-encoded POST carrying a single wxappid field. Retrofit omits a Field whose value is
     * null, so a null wechatid sends an empty form. The body is a raw Gson JsonObject, so the
     * caller reads its members by name.
     */
    @FormUrlEncoded
    @POST(value = "oauth/get_wechat_bind")
    Call<JsonObject> getWechatBind(@Field(value = "wxappid") String wechatid);

    /**
     * content is sent in the URL query, encoded by Retrofit, so its whole text ends up in the
     * request line. A null car_id is left out.
     */
    @GET(value = "Topic/getFid")
    Call<ApiResponse<AssistantSendTag>> getFidByContent(@Query(value = "content") String content,
                                                        @Query(value = "car_id") String car_id);

    /**
     * Cached with strategy 1 for one day. getIndexConfigSimple hits the same path and returns the
     * same model with no cache annotation, so the two can return different data while a cached
     * copy is still held.
     */
    @GET(value = "Homepage/getIndexConfig")
    @CacheStrategy(strategy = 1, duration = 1, unit = TimeUnit.DAYS)
    Call<ApiResponse<MainDiscoverHeadModel>> getIndexConfig();

    /**
     * type is an int and always sent; o_id is dropped if null. deleteFavorite takes the same type
     * and o_id pair on favorite/del. The favorite list endpoints instead fix type inside their
     * path.
     */
    @GET(value = "favorite/add")
    Call<BaseResponse> addFavorite(@Query(value = "type") int type,
                                   @Query(value = "o_id") String o_id);

    /**
     * 删除朋友接口
     *
     * @param f_uid
     */
    @GET(value = "user/friend_remove")
    Call<BaseResponse> removeFriend(@Query(value = "f_uid") String f_uid);

    /**
     * The uncached twin of getIndexConfig, with the same path and the same ApiResponse of
     * MainDiscoverHeadModel. Only the missing cache annotation separates them.
     */
    @GET(value = "Homepage/getIndexConfig")
    Call<ApiResponse<MainDiscoverHeadModel>> getIndexConfigSimple();

    /**
     * 获取我收藏的圈子话题
     */
    @GET(value = "favorite/myFavoriteNew?type=1")
    Call<ApiResponse<ForumTopicPage>> getMyFavoriteTopics(@Query(value = "limit") int limit,
                                                          @Query(value = "pos") String pos);

    /**
     * 添加朋友接口
     *
     * @param f_uid
     */
    @GET(value = "user/friend_add")
    Call<BaseResponse> addFriend(@Query(value = "f_uid") String f_uid);

    /**
     * The Java parameter id is sent as cateId. report_position is the same query name the Headline
     * original_list methods use. The result is a StickResponse rather than an ApiResponse wrapper.
     */
    @GET(value = "homepage/getIndexTop")
    Call<StickResponse> getIndexTop(@Query(value = "cateId") String id,
                                    @Query(value = "report_position") String position);

    /**
     * Takes no parameters. The RedDotModel comes back inside ApiResponse and is requested without
     * a cache annotation.
     */
    @GET(value = "RdTopicAskUserRedDot/getRedDot")
    Call<ApiResponse<RedDotModel>> getAskRedDot();

    //取消收藏接口
    @GET(value = "favorite/del")
    Call<BaseResponse> deleteFavorite(@Query(value = "type") int type,
                                      @Query(value = "o_id") String o_id);

    //获取热门活动接口
    @GET(value = "activity/get_hot")
    Call<ActivityPageModel> getHotActivities(@Query(value = "pos") String pos);

    //获取提问模板接口
    @GET(value = "Topic/topicAskTemplate")
    Call<ApiResponse<List<AssistantRecommendModel>>> getAskTemplates();

    /**
     * The header counterpart of getInfoByUid: it takes only info_uid, with no pos or limit, and
     * returns CarOwnerDictionaryTitleData.
     */
    @GET(value = "information/info_user")
    Call<ApiResponse<CarOwnerDictionaryTitleData>> getInfoUser(@Query(value = "info_uid") String info_uid);

    /**
     * Parsed into JsonListResult, a different wrapper from the ApiResponse most methods use. The
     * strategy-8 annotation for one day is shared with getWheelChildIndex. getFeatureTopicsByDay
     * and getFeatureBanner also use strategy 8, but for ten minutes.
     */
    @GET(value = "Forum/forumHome")
    @CacheStrategy(strategy = 8, duration = 1, unit = TimeUnit.DAYS)
    Call<JsonListResult<ForumHomeHeadModel>> getForumHome();

    /**
     * A GET carrying only mid in the query. The reply is read as a plain BaseResponse with no
     * payload model.
     */
    @GET(value = "WheelChild/del")
    Call<BaseResponse> deleteWheelChild(@Query(value = "mid") String mid);

    /**
     * Sends no parameters at all; the reply is read as a plain BaseResponse.
     */
    @GET(value = "WheelChild/receive")
    Call<BaseResponse> receiveWheelChild();

    //根据tids获取话题接口
    @GET(value = "topic/getTopicByTids")
    Call<ApiResponse<List<MainTopicModel>>> getTopicsByTids(@Query(value = "tids") String tids);

    /**
     * Returns a list of AssistantTypeInfo inside ApiResponse, under the one-day strategy-8
     * annotation. The WheelChild home and recommend-banner endpoints have their own annotations:
     * home has none, and banners use strategy 4 for one day.
     */
    @GET(value = "WheelChild/index")
    @CacheStrategy(strategy = 8, duration = 1, unit = TimeUnit.DAYS)
    Call<ApiResponse<List<AssistantTypeInfo>>> getWheelChildIndex();

    //根据tids获取资讯文章接口
    @GET(value = "topic/getInfoByInfoTids")
    Call<ApiResponse<List<InfoItem>>> getInfosByTids(@Query(value = "info_tids") String info_tids);

    //车友首页信息
    @GET(value = "WheelChild/home")
    Call<ApiResponse<AssistantExtraInfoModel>> getWheelChildHome();

    //获取新鲜事列表接口
    @GET(value = "Homepage/getNewFollowContent")
    Call<ApiResponse<ForumListModel>> getNewFollowContent(@Query(value = "pos") String pos);

    //获取推荐轮播图接口
    @GET(value = "WheelChild/getRecommendBanner")
    @CacheStrategy(strategy = 4, duration = 1, unit = TimeUnit.DAYS)
    Call<ApiResponse<List<CityEntry.PicLink>>> getRecommendBanners();

    //获取推荐列表接口
    @GET(value = "Homepage/getRecommendList")
    Call<TopicPageModel> getRecommendList(@Query(value = "page") String page);


    /**
     * 问答搜索访问获取热门搜索接口
     */
    @GET(value = "TopicAsk/askFoot")
    Call<JsonResult<QuestionAndAnswerSearchBottomInfoModel>> getAskFoot();

    /**
     * Cached for one day and parsed as a JsonResult, a different wrapper from getForumHome's
     * JsonListResult although both carry ForumHomeHeadModel.
     */
    @GET(value = "Forum/ourForumDisplay")
    @CacheStrategy(strategy = 4, duration = 1, unit = TimeUnit.DAYS)
    Call<JsonResult<ForumHomeHeadModel>> getOurForumDisplay();
}

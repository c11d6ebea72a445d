package com.dratetia.libraries.clinfo.api;

import O00000o0.O00000Oo.O000OOOo;
import O00000o0.O00000Oo.O000OOo0;
import O00000o0.O00000Oo.O00O0Oo;
import O00000o0.O00000Oo.O0000OOo;
import O00000o0.O00000Oo_2;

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
import com.dratetia.libraries.clinfo.model.infodetail.post.PostModel2;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostResponse;
import com.dratetia.libraries.clinfo.model.infodetail.post.CITakeAnswerModel;
import com.dratetia.libraries.clinfo.model.topic.TopicResponse;
import com.dratetia.support.http.HomeServiceCarImage;
import com.dratetia.support.http.cache.CarAuthenticationInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@HomeServiceCarImage(
        releaseUrl = "http://forum.apihost.example/",
        preUrl = "http://forum-pre.apihost.example/",
        type = 1,
        testUrl = "http://community-test.portal.example/",
        name = "dratetia_https")
public interface InfoApi {

    /**
     * 获取标签
     */
    @O0000OOo(O000000o = "information/getInfoCateById")
    O00000Oo_2<ApiResponse<List<SecondCategoryModel>>> getInfoCategory(@O000OOOo(O000000o = "id") String id);

    @O0000OOo(O000000o = "Headline/wheel_num_news_list")
    O00000Oo_2<ApiResponse<TopicPage<InfoItem>>> getWheelNewsList(@O000OOOo(O000000o = "pos") String pos,
                                                             @O000OOOo(O000000o = "limit") int limit,
                                                             @O000OOOo(O000000o = "from") String from,
                                                             @O000OOOo(O000000o = "report_position") String reportPosition);

    /**
     * Response caching policy 4, kept for 5 minutes.
     */
    @CarAuthenticationInfo(policy = 4, duration = 5, unit = TimeUnit.MINUTES)
    @O0000OOo(O000000o = "information/info")
    O00000Oo_2<ApiResponse<InfoContainer>> getInfoDetail(@O000OOOo(O000000o = "info_tid") String tid,
                                                          @O000OOOo(O000000o = "from") String from);

    @O0000OOo(O000000o = "information/get_bytid")
    O00000Oo_2<MapResponse> getInfoByTid(@O000OOOo(O000000o = "tid") String tid);

    @O0000OOo(O000000o = "post/post_del")
    O00000Oo_2<BaseResponse> deletePost(@O000OOOo(O000000o = "tid") String tid, @O000OOOo(O000000o = "pid") String pid);

    /**
     * 获取咨询资讯列表
     */
    @CarAuthenticationInfo(policy = 8, duration = 1, unit = TimeUnit.DAYS)
    @O0000OOo(O000000o = "Headline/news_list")
    O00000Oo_2<ApiResponse<TopicPage<InfoItem>>> getNewsList(@O000OOOo(O000000o = "pos") String pos,
                                            @O000OOOo(O000000o = "cate_id") String cateId,
                                            @O000OOOo(O000000o = "limit") int limit,
                                            @O000OOOo(O000000o = "from") String from,
                                            @O000OOOo(O000000o = "report_position") String reportPosition);

    /**
     * This path starts with a slash, unlike most here, so it may resolve against the host root
     * instead of the base path.
     */
    @O0000OOo(O000000o = "/information/recommendStuff")
    O00000Oo_2<ApiResponse<CIDetailRecommendModel>> getRecommendInfo(@O000OOOo(O000000o = "info_tid") String tid);

    @O0000OOo(O000000o = "/topic/admire")
    O00000Oo_2<BaseResponse> admireTopic(@O000OOOo(O000000o = "tid") String tid);

    @O0000OOo(O000000o = "/topic/unadmire")
    O00000Oo_2<BaseResponse> cancelTopicAdmire(@O000OOOo(O000000o = "tid") String tid);

    /**
     * Free-form query map; keys pass through as given. Cached for one day.
     */
    @O0000OOo(O000000o = "topic/topic_get")
    @CarAuthenticationInfo(policy = 8, duration = 1, unit = TimeUnit.DAYS)
    O00000Oo_2<PostResponse> getTopic(@O000OOo0 Map<String, String> params);

    /**
     * Same endpoint as getTopic but with a typed response and a 10 minute cache.
     */
    @O0000OOo(O000000o = "/topic/topic_get")
    @CarAuthenticationInfo(policy = 8, duration = 10, unit = TimeUnit.MINUTES)
    O00000Oo_2<ApiResponse<TopicResponse>> getTopicDetail(@O000OOOo(O000000o = "tid") String tid);

    /**
     * desc=1 is fixed in the path and is sent on every call.
     */
    @O0000OOo(O000000o = "post/floor?desc=1")
    O00000Oo_2<ApiResponse<JsonReplyModel>> getFloors(@O000OOOo(O000000o = "pid") String pid,
                                                  @O000OOOo(O000000o = "tid") String tid,
                                                  @O000OOOo(O000000o = "pos") String pos);

    @O0000OOo(O000000o = "post/unadmire_post")
    O00000Oo_2<BaseResponse> cancelPostAdmire(@O000OOOo(O000000o = "tid") String tid, @O000OOOo(O000000o = "pid") String pid);

    @O0000OOo(O000000o = "post/admire_post")
    O00000Oo_2<BaseResponse> admirePost(@O000OOOo(O000000o = "tid") String tid, @O000OOOo(O000000o = "pid") String pid);

    @O0000OOo(O000000o = "Homepage/getIndexBanner")
    O00000Oo_2<BannerJsonModel> getIndexBanner(@O000OOOo(O000000o = "banner_limit") int limit, @O000OOOo(O000000o = "banner_position") int postion, @O000OOOo(O000000o = "report_position") String reportPosition);

    /**
     * The full URL is passed per call, so the base URL here is not used.
     */
    @O0000OOo
    O00000Oo_2<com.dratetia.libraries.clinfo.model.base.ApiResponse<InfoPage>> getPostList(
            @O00O0Oo String url,
            @O000OOOo(O000000o = "fid") String fid,
            @O000OOOo(O000000o = "tid") String tid,
            @O000OOOo(O000000o = "start") int start,
            @O000OOOo(O000000o = "limit") int limit,
            @O000OOOo(O000000o = "desc") String desc,
            @O000OOOo(O000000o = "o") String order,
            @O000OOOo(O000000o = "pos") String pos);

    /**
     * floorDesc and desc are fixed in the path; the tid parameter is named id.
     */
    @O0000OOo(O000000o = "post/bigpost?floorDesc=1&desc=1")
    O00000Oo_2<ApiResponse<PostModel2>> getBigPost(@O000OOOo(O000000o = "tid") String id,
                                              @O000OOOo(O000000o = "pos") String postion);


    /**
     * banDays goes out as ban; its meaning is set by the server.
     */
    @O0000OOo(O000000o = "manage/post_del")
    O00000Oo_2<BaseResponse> deleteManagedPost(
            @O000OOOo(O000000o = "tid") String tid,
            @O000OOOo(O000000o = "pid") String pid,
            @O000OOOo(O000000o = "ban") int banDays,
            @O000OOOo(O000000o = "reason") String reason);


    @O0000OOo(O000000o = "manage/unban")
    O00000Oo_2<BaseResponse> unbanUser(@O000OOOo(O000000o = "fid") String fid, @O000OOOo(O000000o = "uid") String uid, @O000OOOo(O000000o = "reason") String reason);

    @O0000OOo(O000000o = "topic/check_good_answer")
    O00000Oo_2<ApiResponse<CITakeAnswerModel>> checkGoodAnswer(@O000OOOo(O000000o = "pid") String pid, @O000OOOo(O000000o = "tid") String tid);


    @O0000OOo(O000000o = "Topic/topicShareChannel")
    O00000Oo_2<ApiResponse<ShareConfigurationModel>> getShareChannels(@O000OOOo(O000000o = "tid") String tid);

    @O0000OOo(O000000o = "favorite/add")
    O00000Oo_2<BaseResponse> addFavorite(@O000OOOo(O000000o = "o_id") String oid, @O000OOOo(O000000o = "type") int type);

    @O0000OOo(O000000o = "favorite/del")
    O00000Oo_2<BaseResponse> removeFavorite(@O000OOOo(O000000o = "o_id") String oid, @O000OOOo(O000000o = "type") int type);

    @O0000OOo(O000000o = "topic/set_good_answer")
    O00000Oo_2<BaseResponse> setGoodAnswer(@O000OOOo(O000000o = "pid") String pid, @O000OOOo(O000000o = "tid") String tid);


    @O0000OOo(O000000o = "post/bigpostFine?floorDesc=1")
    O00000Oo_2<ApiResponse<HotPostModel>> getFineBigPost(@O000OOOo(O000000o = "tid") String tid);

    @O0000OOo(O000000o = "user/friend_remove")
    O00000Oo_2<BaseResponse> removeFriend(@O000OOOo(O000000o = "f_uid") String uid);

    @O0000OOo(O000000o = "user/friend_add")
    O00000Oo_2<BaseResponse> addFriend(@O000OOOo(O000000o = "f_uid") String uid);

    /**
     * Supplies defaults by bitmask: bit 1 sets limit to 10 and bit 4 sets reportPosition to null.
     * postion has no default.
     */
    final class Defaults {
        public static O00000Oo_2 getIndexBanner(InfoApi __this, int limit, int postion, String reportPosition, int $mask, Object $handler) {
            if (($mask & 1) != 0) {
                limit = 10;
            }
            if (($mask & 4) != 0) {
                reportPosition = null;
            }
            if ($handler != null) {
                // A non-null handler always throws.
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadIndexBanner");
            } else {
                return __this.getIndexBanner(limit, postion, reportPosition);
            }
        }
    }
}

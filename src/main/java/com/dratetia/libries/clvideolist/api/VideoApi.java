package com.dratetia.libries.clvideolist.api;

import O00000o0.O00000Oo.O0000OOo;
import O00000o0.O00000Oo.O000OOOo;
import O00000o0.O00000Oo.O000OOo0;
import O00000o0.O00000Oo_2;

import com.dratetia.libries.clvideolist.model.JsonBaseResult;
import com.dratetia.libries.clvideolist.model.JsonGlobalResult;
import com.dratetia.libries.clvideolist.model.JsonPostModel;
import com.dratetia.libries.clvideolist.model.JsonVideoList;
import com.dratetia.libries.clvideolist.model.ShareConfigurationModel;
import com.dratetia.libries.clvideolist.model.VideoManualBase;
import com.dratetia.support.http.ApiConfig;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 描    述：视频数据接口
 */
@ApiConfig(
    type = 1,
    host = "https://api.example/",
    preHost = "http://api-pre.example/",
    testHost = "http://api-test.example/",
    hostKey = "dratetia_https"
)
public interface VideoApi {

    /**
     * 获取首页video列表
     */
    @O0000OOo(O000000o = "Topic/getHomeVideoList")
    O00000Oo_2<JsonVideoList> getHomeVideoList(@O000OOOo(O000000o = "pos") String pos, @O000OOOo(O000000o = "feature_id") String feature_id, @O000OOOo(O000000o = "tid") String tid, @O000OOOo(O000000o = "feature_type") String feature_type, @O000OOOo(O000000o = "from") String from);


    /**
     * 获取视频列表
     */
    @O0000OOo(O000000o = "Topic/feature_topics_simple_list")
    O00000Oo_2<JsonVideoList> getFeatureTopicsList(@O000OOOo(O000000o = "pos") String pos, @O000OOOo(O000000o = "feature_id") String feature_id, @O000OOOo(O000000o = "feature_type") String feature_type, @O000OOOo(O000000o = "type") String type, @O000OOOo(O000000o = "from") String from);

    /**
     * 获取视频笔记
     */
    @O0000OOo(O000000o = "Topic/feature_topics_simple")
    O00000Oo_2<JsonVideoList> getFeatureTopics(@O000OOOo(O000000o = "pos") String pos, @O000OOOo(O000000o = "feature_id") String feature_id, @O000OOOo(O000000o = "feature_type") String feature_type, @O000OOOo(O000000o = "from") String from);

    /**
     * 获取视频说明
     */
    @O0000OOo(O000000o = "cwz/getVideoManual")
    O00000Oo_2<JsonGlobalResult<VideoManualBase>> getVideoManual(@O000OOOo(O000000o = "series_id") String series_id, @O000OOOo(O000000o = "from") String from);

    /**
     * 视频播放量统计
     *
     * @param tid 帖子id
     */
    @O0000OOo(O000000o = "Topic/incr_pv")
    O00000Oo_2<JsonBaseResult> incrementPv(@O000OOOo(O000000o = "tid") String tid);

    /**
     * 加关注
     *
     * @param to_uid 要关注的用户id
     */
    @O0000OOo(O000000o = "user/friend_add")
    O00000Oo_2<JsonBaseResult> addFriend(@O000OOOo(O000000o = "f_uid") String to_uid);


    /**
     * 取消关注
     *
     * @param to_uid 要取消关注的用户id
     */
    @O0000OOo(O000000o = "user/friend_remove")
    O00000Oo_2<JsonBaseResult> removeFriend(@O000OOOo(O000000o = "f_uid") String to_uid);


    /**
     * 获取帖子楼层，倒序
     *
     * @param tid 帖子
     */
    @O0000OOo(O000000o = "post/bigpost?floorDesc=1")
    O00000Oo_2<JsonGlobalResult<JsonPostModel>> getBigPost(@O000OOOo(O000000o = "tid") String tid, @O000OOOo(O000000o = "pos") String pos);

    /**
     * 赞视频
     *
     * @param tid 帖子
     */
    @O0000OOo(O000000o = "topic/admire")
    O00000Oo_2<JsonBaseResult> admireTopic(@O000OOOo(O000000o = "tid") String tid);


    /**
     * 取消赞视频
     *
     * @param tid 帖子
     */
    @O0000OOo(O000000o = "topic/unadmire")
    O00000Oo_2<JsonBaseResult> unadmireTopic(@O000OOOo(O000000o = "tid") String tid);

    /**
     * 赞视频评论
     */
    @O0000OOo(O000000o = "post/admire_post")
    O00000Oo_2<JsonBaseResult> admirePost(@O000OOOo(O000000o = "tid") String tid, @O000OOOo(O000000o = "pid") String pid);

    /**
     * 取消赞视频评论
     */
    @O0000OOo(O000000o = "post/unadmire_post")
    O00000Oo_2<JsonBaseResult> unadmirePost(@O000OOOo(O000000o = "tid") String tid, @O000OOOo(O000000o = "pid") String pid);

    /**
     * 上报帖子已分享
     */
    @O0000OOo(O000000o = "topic/shared")
    O00000Oo_2<JsonBaseResult> shareTopic(@O000OOo0 Map<String, String> params);

    /**
     * 删除视频
     *
     * @param tid    帖子
     * @param isUnda 对应ban参数
     */
    @O0000OOo(O000000o = "manage/topic_del")
    O00000Oo_2<JsonBaseResult> deleteTopic(@O000OOOo(O000000o = "tid") String tid, @O000OOOo(O000000o = "ban") int isUnda);

    /**
     * 获取分享配置
     *
     * @param type 分享来源
     */
    @O0000OOo(O000000o = "web/share_config")
    O00000Oo_2<JsonGlobalResult<JsonObject>> getShareConfig(@O000OOOo(O000000o = "type") int type, @O000OOOo(O000000o = "id") String id);

    /**
     * 获取帖子的分享渠道
     *
     * @param tid 帖子id
     */
    @O0000OOo(O000000o = "Topic/topicShareChannel")
    O00000Oo_2<JsonGlobalResult<ShareConfigurationModel>> getTopicShareChannel(@O000OOOo(O000000o = "tid") String tid);

    /**
     * Holds the default-argument form of deleteTopic; callers that omit ban go through here
     * instead of calling deleteTopic directly.
     */
    final class DefaultImpls {
        // deleteTopic 的默认参数：未传 ban 时为 0
        public static O00000Oo_2 deleteTopic$default(VideoApi api, String tid, int isUnda, int mask, Object handler) {
            // A non-null handler means a super call with defaults was requested, which this form
            // cannot serve, so it throws UnsupportedOperationException.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteTopic");
            }
            // Bit 2 of mask marks ban as omitted, which sends 0; for example mask 2 with isUnda 1
            // still sends ban=0, while mask 0 sends isUnda as given.
            return api.deleteTopic(tid, (mask & 2) != 0 ? 0 : isUnda);
        }
    }
}

/*
 * Generic block of a feed: a type_name string, a title, a more string and a list of items of type
 * T, with string constants naming the block kinds. The JsonAdapter annotation makes Gson read and
 * write it through InterceptMainModelGsonTypeAdapter, so JSON mapping rules live in that adapter.
 * viewpagerPos, recordL and recordP are not set by the constructor and start at 0.
 */
package com.dratetia.libraries.clcommunity.model.home;

import com.dratetia.libraries.clcommunity.model.intercept.InterceptMainModelGsonTypeAdapter;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

@JsonAdapter(InterceptMainModelGsonTypeAdapter.class)
public class ModelBlock<T> {

    public static final String TYPE_TOP_CARD = "top_card";//顶部卡片
    public static final String TYPE_SPECIAL = "topic_special";//精品征文
    public static final String TYPE_FORUM_RANK = "forum_rank";//论坛影响力榜
    public static final String TYPE_USER_RANK = "user_rank";//论坛用户排行榜
    public static final String TYPE_TOPIC_FRIEND = "topic_friend";//来自车友的推荐
    public static final String TYPE_TOPIC = "topic";//用户(车友)推荐的帖子
    public static final String TYPE_TOOL = "tool";//车务九宫格
    public static final String TYPE_TOP_TOPIC = "topic_rank";//论坛累计点赞榜
    public static final String TYPE_ASK = "topic_ask";//爱问
    public static final String TYPE_USER = "user";

    public static final String TODAY_TOPIC = "today_topic";//今日最优

    //实验性的两个模块
    public static final String INDEX_CARLIST = "index_carList";//车系车款
    public static final String INDEX_ASK = "index_ask";

    public static final String TYPE_INDEX_ACTIVITY = "index_activity";//话题栏里的活动入口

    public static final String TYPE_BANNER = "banner";//banner
    public static final String TYPE_IMAGE_TEXT = "image_text";//图文

    public String type_name;
    public String title;
    public String more;
    public List<T> data;
    //int viewpager position
    public int viewpagerPos;

    public int recordL;
    public int recordP;

    /**
     * Stores the list reference as passed rather than copying it, so the caller and the block
     * share the same list.
     */
    public ModelBlock(String type_name, String title, String more, List<T> data) {
        this.type_name = type_name;
        this.title = title;
        this.data = data;
        this.more = more;
    }
}

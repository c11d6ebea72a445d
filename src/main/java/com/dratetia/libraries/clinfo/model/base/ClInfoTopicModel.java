/*
 * Topic record with public fields, plus constants for vote states, vote types and one-bit flags
 * meant to be tested with a bitwise AND.
 */
package com.dratetia.libraries.clinfo.model.base;

import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.branonex.libries.send.model.Media;

import java.util.List;

public class ClInfoTopicModel {
    public static final int VOTE_STATUS_TIME_OVER = 0;
    public static final int VOTE_STATUS_DOING = 1;
    public static final int VOTE_STATUS_END = 2;

    public static final int VOTE_SINGLE_TYPE = 1;
    public static final int VOTE_MUTIL_TYPE = 2;

    public static final int TOPIC_TYPE_AD = -1;
    //TOPIC 中的2bit ，true有，false无
    public static final int TopicTopTopic = 0x1;
    /**
     * Each flag is one bit, so they combine: a value of 9 (0x1 | 0x8) has TopicTopTopic and
     * TopicJingHua set.
     */
    public static final int TopicShen = 0x1 << 1;
    public static final int TopicHasDelete = 0x1 << 2;
    public static final int TopicJingHua = 0x1 << 3;
    public static final int TopicCheck = 0x1 << 4;
    /**
     * Declared before TopicHasLock but uses bit 6; TopicHasLock holds bit 5.
     */
    public static final int TopicVote = 0x1 << 6;
    public static final int TopicHasLock = 0x1 << 5;

    public static final int TopicJiWen = 0x1 << 8;

    /**
     * These are distinct powers of two (1, 2, 4, 8), so each occupies its own bit.
     */
    public static final int TIE_ZI_TYPE_NORMAL = 1;
    public static final int TIE_ZI_TYPE_QES = 2;
    public static final int TIE_ZI_TYPE_WATER_PASTE = 4;

    public static final int TIE_ZI_TYPE_CARCARD = 8;

    /**
     * INFORMATION, ACTIVITY and EXPOSURE are 1024, 2048 and 8192, above every bit used by the
     * Topic flags.
     */
    public static final int INFORMATION = 0x1 << 10; // 资讯
    //活动
    public static final int ACTIVITY = 0x1 << 11;

    //Exposures
    public static final int EXPOSURE = 0x1 << 13;

    public String id;
    public String tid; //帖子id

    public String type;
    public String fid;
    public String forum_name;//所属车队名称
    public String uid;
    public String logo;
    public String name;
    public int son_manager_power;

    public String title;
    public String content;
    public List<Object> short_video;

    public String imgs;

    public int is_admire;
    public int is_favorited;
    public int is_manager;
    public int is_son_manager;

    public int good_answer;

    public String admires;
    public String pv;
    public String posts;
    public String ctime;
    public int topic_status;

    public List<ImageModel> img;


    private Media mMedia;

}

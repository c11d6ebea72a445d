/*
 * Main topic row bound by field name from JSON, extending BaseMainModel with location, counts, tag
 * styling, author, reply previews and tags.
 */
package com.dratetia.libraries.clcommunity.model.forum;

import com.dratetia.libraries.clcommunity.model.chelunhui.TagWrapper;
import com.dratetia.libraries.clcommunity.model.feature.FeatureItem;

import java.util.List;

public class MainTopicModel extends BaseMainModel {
    public String address;
    public String admires;
    public String city_name;
    public String classify;
    public String ctime;
    /**
     * 精华
     */
    public int if_perfect;
    public int is_admire;
    public String pv;
    public String src_name;
    public String tag_color;
    public String tag_font_color;
    public String tag_txt;
    public String tag_url;
    public TopicUser user;

    public List<MainTopicReply> replys;
    /**
     * Gson skips transient fields, so this flag is never read from JSON and keeps whatever value
     * the instance was built with.
     */
    public transient boolean showQuestionerInfo = true;

    public int good_answer;

    public List<TagWrapper> tags;

    /**
     * Reuses the feature reply shape and adds post and topic ids, a time and three answer markers,
     * all kept as strings.
     */
    public static class MainTopicReply extends FeatureItem.FeatureReply {
        public String pid;
        public String tid;
        public String ctime;
        public String good_answer;
        public String public_answer;
        public String official_answer;
    }

}

package com.dratetia.libraries.clcommunity.model.forum;

import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;

import java.util.List;

/**
 * The common part of every row of the topic lists (topics, votes, features): its ids, type bits
 * (ForumTopicModel's Topic* flags), title, text, pictures, videos and the page it opens.
 */
public class BaseMainModel {
    public String tid;
    public String fid;
    public int type;
    public String title;
    public String content;
    public List<String> imgs;
    public List<TopicVideo> video;
    public String src_url;
    /** The reply count, as the server sends it. */
    public String posts;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** The page a tap on the row opens in the browser. */
    public String getFinalLink() {
        return src_url;
    }
}

package com.dratetia.libraries.clcommunity.model.forum;

import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import com.dratetia.support.clchelunhelper.model.forum.BaseTopicModel;

import java.util.List;

/**
 * The common part of every row of the topic lists (topics, votes, features): its ids, type bits
 * (ForumTopicModel's Topic* flags), title, text and reply count, as every topic holds them, then
 * its pictures, videos and the page it opens.
 */
public class BaseMainModel extends BaseTopicModel {
    public List<String> imgs;
    public List<TopicVideo> video;
    public String src_url;

    /** The page a tap on the row opens in the browser. */
    public String getFinalLink() {
        return src_url;
    }
}

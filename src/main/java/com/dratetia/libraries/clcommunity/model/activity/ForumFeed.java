/*
 * Plain container for forum feed data: a list of topics, string-keyed maps of TopicUser and
 * ReplyToMeModel objects, a forum model, a ForumInfo in feature_info and a pos string, each with a
 * getter and setter.
 */
package com.dratetia.libraries.clcommunity.model.activity;

import com.dratetia.libraries.clcommunity.model.ForumModel;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.ForumInfo;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import java.util.List;
import java.util.Map;

public class ForumFeed {
    /**
     * Public field with no accessor, read and written directly; defaults to 0.
     */
    public long last_time;
    private List<ForumTopicModel> topic;
    private String pos;
    /**
     * Users and posts are held as maps rather than lists, so lookups go by string key, and a key
     * absent from the map gives null from Map.get.
     */
    private Map<String, TopicUser> user;
    private Map<String, ReplyToMeModel> post;
    private ForumModel forum;
    private ForumInfo feature_info;

    public List<ForumTopicModel> getTopic() {
        return topic;
    }

    public void setTopic(List<ForumTopicModel> topic) {
        this.topic = topic;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public Map<String, TopicUser> getUser() {
        return user;
    }

    public void setUser(Map<String, TopicUser> user) {
        this.user = user;
    }

    public Map<String, ReplyToMeModel> getPost() {
        return post;
    }

    public void setPost(Map<String, ReplyToMeModel> post) {
        this.post = post;
    }

    public ForumModel getForum() {
        return forum;
    }

    public void setForum(ForumModel forum) {
        this.forum = forum;
    }

    public ForumInfo getFeature_info() {
        return feature_info;
    }

    public void setFeature_info(ForumInfo feature_info) {
        this.feature_info = feature_info;
    }

}

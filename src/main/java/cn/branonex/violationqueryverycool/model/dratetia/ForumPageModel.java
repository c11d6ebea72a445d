/*
 * Plain holder for one page of forum data: a list of topics, a pos string, a forum, a
 * FeatureAlbumInfo, and two maps that key UserInfo and ReplyToMeModel objects by string. It has no
 * behaviour of its own; each getter returns the stored reference and each setter replaces it, so
 * callers share, and can change, the same maps and list.
 */
package cn.branonex.violationqueryverycool.model.dratetia;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import cn.branonex.violationqueryverycool.model.forum.FeatureAlbumInfo;
import cn.branonex.violationqueryverycool.model.forum.ForumModel;

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import java.util.List;
import java.util.Map;

public class ForumPageModel {

    private List<ForumTopicModel> topic;
    /**
     * pos is kept as an opaque string; nothing here parses or checks it.
     */
    private String pos;
    private Map<String,UserInfo> user;
    private Map<String,ReplyToMeModel> post;
    private ForumModel forum;
    private FeatureAlbumInfo featrue_info;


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

    public Map<String, UserInfo> getUser() {
        return user;
    }

    public void setUser(Map<String, UserInfo> user) {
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

    public FeatureAlbumInfo getFeatrue_info() {
        return featrue_info;
    }

    public void setFeatrue_info(FeatureAlbumInfo featrue_info) {
        this.featrue_info = featrue_info;
    }
}

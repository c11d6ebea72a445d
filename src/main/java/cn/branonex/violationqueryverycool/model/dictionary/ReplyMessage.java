/*
 * Mutable holder for one reply entry. It keeps string ids, a long ctime, text content and an int
 * type, plus linked ForumTopicModel, UserInfo and ReplyToMeModel objects. Each field has a plain
 * setter and getter with no validation, so object fields stay null and numeric fields stay 0 until
 * they are set.
 */
package cn.branonex.violationqueryverycool.model.dictionary;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

public class ReplyMessage {

    private String uid;
    private String tid;
    private String pid;
    /**
     * A long here, unlike the string ctime in MessageItem; it reads 0 when never set.
     */
    private long ctime;
    private String content;
    /**
     * The linked objects are stored by reference exactly as they are passed to their setters.
     */
    private ForumTopicModel topic;
    private UserInfo user;
    private ReplyToMeModel post;
    /**
     * Plain int that reads 0 when never set.
     */
    private int type;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTopic(ForumTopicModel topic) {
        this.topic = topic;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public void setPost(ReplyToMeModel post) {
        this.post = post;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public String getTid() {
        return tid;
    }

    public String getPid() {
        return pid;
    }

    public long getCtime() {
        return ctime;
    }

    public String getContent() {
        return content;
    }

    public ForumTopicModel getTopic() {
        return topic;
    }

    public UserInfo getUser() {
        return user;
    }

    public ReplyToMeModel getPost() {
        return post;
    }

    public int getType() {
        return type;
    }
}

package cn.branonex.violationqueryverycool.model.message;

/**
 * One row of the message sessions (SessionStore): a channel or a user, its last content, its time and
 * its unread badge.
 */
public class MessageItem {
    private String user_id;
    private long update_time;
    private String content;
    private int badge;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }
}

package cn.branonex.violationqueryverycool.model.dictionary;

/**
 * A forum message: who sent it, its text and picture, the forum and application it is about, and the join state.
 */
public class ForumMessage {
    private String type;
    private String fid;
    private String apply_id;
    private String send_uid;
    private String send_name;
    private String send_avatar;
    private String content;
    private String img;
    private String width;
    private String height;
    private String jump_url;
    private String user_count;
    private String ctime;
    private String join;

    public String getType() {
        return type;
    }

    public String getFid() {
        return fid;
    }

    public String getApply_id() {
        return apply_id;
    }

    public String getSend_uid() {
        return send_uid;
    }

    public String getSend_name() {
        return send_name;
    }

    public String getSend_avatar() {
        return send_avatar;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getUser_count() {
        return user_count;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getJoin() {
        return join;
    }

    public void setJoin(String join) {
        this.join = join;
    }
}

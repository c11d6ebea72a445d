package cn.branonex.violationqueryverycool.model.dictionary;

/**
 * A recommendation in the system messages: text, picture and its size, link and join state.
 */
public class RecommendMessage {
    private String type;
    private String admin_id;
    private String admin_name;
    private String admin_avatar;
    private String content;
    private String pic;
    private String width;
    private String height;
    private String jump_url;
    private String created;
    private String join;

    public String getType() {
        return type;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public String getAdmin_name() {
        return admin_name;
    }

    public String getAdmin_avatar() {
        return admin_avatar;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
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

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getJoin() {
        return join;
    }
}

package cn.branonex.violationqueryverycool.model.forum;

/**
 * A feature album's head: its forum, title, slogan, picture and link, and whether one may post
 * in it ("1").
 */
public class FeatureAlbumInfo {
    private String id;
    private String fid;
    private String name;
    private String title;
    private String slogan;
    private String pic;
    private String link;
    private String if_can_post;

    public String getId() {
        return id;
    }

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getPic() {
        return pic;
    }

    public String getLink() {
        return link;
    }

    public String getIf_can_post() {
        return if_can_post;
    }
}

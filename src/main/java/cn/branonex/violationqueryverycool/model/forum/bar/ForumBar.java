package cn.branonex.violationqueryverycool.model.forum.bar;

/**
 * A forum (bar) found by the forum search: picture, name, introduction and counts.
 */
public class ForumBar {
    private String fid;
    private String name;
    private String intro;
    private String picture;
    private String members;
    private String allposts;

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getPicture() {
        return picture;
    }

    public String getMembers() {
        return members;
    }

    public String getAllposts() {
        return allposts;
    }
}

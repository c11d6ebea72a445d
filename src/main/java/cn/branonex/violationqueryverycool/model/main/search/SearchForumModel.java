package cn.branonex.violationqueryverycool.model.main.search;

/**
 * A forum found by a search (search type 5).
 */
public class SearchForumModel {
    private String fid;
    private String name;
    private String picture;

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }
}

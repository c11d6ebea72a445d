package com.dratetia.libraries.clcommunity.model.chelunhui;

/**
 * A category of car clubs: its name, picture, description and how many forums it holds;
 * host_forum 1 marks the category of host forums.
 */
public class BarCategoryModel {
    private String id;
    private String name;
    private String pic;
    private String cate_desc;
    private String forum_count;
    private int host_forum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getCate_desc() {
        return cate_desc;
    }

    public String getForum_count() {
        return forum_count;
    }

    public int getHost_forum() {
        return host_forum;
    }
}

package com.branonex.libries.send.model;

import java.util.List;

/**
 * 车轮会列表的一页。
 */
public class ForumListData {
    private List<ForumItem> forum;

    public List<ForumItem> getForum() {
        return forum;
    }

    public void setForum(List<ForumItem> forum) {
        this.forum = forum;
    }
}

/*
 * Response wrapper for one page of forums: the BaseResponse fields plus a PageInfo held in data.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui;

import com.dratetia.libraries.clcommunity.model.base.BaseResponse;

import java.util.List;

/**
 * 板块分页返回结构。
 */
public final class ForumPageResponse extends BaseResponse {

    private PageInfo data;

    public final PageInfo getData() {
        return data;
    }

    public final void setData(PageInfo pageInfo) {
        this.data = pageInfo;
    }

    /**
     * Nested page payload pairing the list of HostForumModel entries with the pos string that
     * arrives with that page. Both stay null until set, and the getters return the stored
     * references directly.
     */
    public static final class PageInfo {

        private List<HostForumModel> forum;

        private String pos;

        public final List<HostForumModel> getForum() {
            return forum;
        }

        public final void setForum(List<HostForumModel> forum) {
            this.forum = forum;
        }

        public final String getPos() {
            return pos;
        }

        public final void setPos(String pos) {
            this.pos = pos;
        }
    }
}

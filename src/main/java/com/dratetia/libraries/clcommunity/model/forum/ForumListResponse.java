/*
 * Binds a forum-list reply on top of the base response fields. The outer object holds a pos string
 * and a ForumListData, which holds the forum entries, its own separate pos and a count.
 */
package com.dratetia.libraries.clcommunity.model.forum;

import com.dratetia.libraries.clcommunity.model.ForumModel;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;

import java.util.List;

public final class ForumListResponse extends BaseResponse {
    private ForumListData data;
    private String pos;

    public final  ForumListData getData() {
        return this.data;
    }

    public final void setData( ForumListData data) {
        this.data = data;
    }

    public final String getPos() {
        return this.pos;
    }

    public final void setPos(String pos) {
        this.pos = pos;
    }

    public static final class ForumListData {
        private  List<? extends ForumModel> forum;
        private String pos;
        private int count;

        /**
         * The field accepts a list of any ForumModel subtype, so this unchecked cast only widens
         * the static type. Adding a plain ForumModel through the returned list is not checked
         * here.
         */
        public final List<ForumModel> getForum() {
            return (List<ForumModel>) this.forum;
        }

        public final void setForum( List<? extends ForumModel> forum) {
            this.forum = forum;
        }

        public final String getPos() {
            return this.pos;
        }

        public final void setPos(String pos) {
            this.pos = pos;
        }

        public final int getCount() {
            return this.count;
        }

        public final void setCount(int count) {
            this.count = count;
        }

    }
}

/*
 * Final, mutable holder for one ForumModel: setForumHeadModel replaces the reference and
 * getForumHeadModel returns it, null until first set.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui;

import com.dratetia.libraries.clcommunity.model.ForumModel;

public final class ForumHeadHolder {

    private ForumModel forumHeadModel;

    public final ForumModel getForumHeadModel() {
        return forumHeadModel;
    }

    public final void setForumHeadModel(ForumModel forumHeadModel) {
        this.forumHeadModel = forumHeadModel;
    }
}

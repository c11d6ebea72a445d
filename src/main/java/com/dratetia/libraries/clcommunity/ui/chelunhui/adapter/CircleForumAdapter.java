/*
 * Sets up a list adapter that draws forum models through one provider bound to a fixed forum id.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter;

import com.dratetia.libraries.clcommunity.model.ForumModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.provider.CircleForumProvider;
import com.dratetia.support.cllistfragment.ListAdapter;

public final class CircleForumAdapter extends ListAdapter  {
    public CircleForumAdapter(int forumId) {
        register(ForumModel.class, new CircleForumProvider(forumId));
    }
}

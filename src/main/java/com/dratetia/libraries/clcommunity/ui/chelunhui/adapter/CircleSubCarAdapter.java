/*
 * Sets up a list adapter that draws forum models through a single sub-car provider bound to one
 * forum id.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter;

import com.dratetia.libraries.clcommunity.model.ForumModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.provider.CircleSubCarProvider;
import com.dratetia.support.cllistfragment.ListAdapter;

public final class CircleSubCarAdapter extends ListAdapter {
    public CircleSubCarAdapter(int forumId) {
        register(ForumModel.class, new CircleSubCarProvider(forumId));
    }
}

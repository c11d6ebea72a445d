/*
 * Lists sub-forums: ForumModel rows and ForumHeadHolder header rows are drawn by their own
 * providers, and both providers receive the same SubForumCallback. Only the row provider is given
 * parentNode.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter;

import com.dratetia.libraries.clcommunity.model.ForumModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumHeadHolder;
import com.dratetia.libraries.clcommunity.ui.chelunhui.provider.SubForumHeadProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.provider.SubForumProvider;
import com.dratetia.support.cllistfragment.ListAdapter;

public final class SubForumAdapter extends ListAdapter {

    /**
     * Implemented by the caller; both registered providers are handed the same instance.
     */
    public static interface SubForumCallback {
        void onForumSelected(String _fid, String name, int parentNode);
    }

    public SubForumAdapter(SubForumCallback callback, int parentNode) {
        super();
        register(ForumModel.class, new SubForumProvider(callback, parentNode));
        register(ForumHeadHolder.class, new SubForumHeadProvider(callback));
    }
}

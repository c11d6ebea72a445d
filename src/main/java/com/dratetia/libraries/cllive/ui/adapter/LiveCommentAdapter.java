/*
 * Adapter for the live comment list that clears the has-more flag and draws every LiveCommentModel
 * with LiveCommentProvider.
 */
package com.dratetia.libraries.cllive.ui.adapter;

import com.dratetia.libraries.cllive.model.LiveCommentModel;
import com.dratetia.libraries.cllive.ui.provider.LiveCommentProvider;
import com.dratetia.support.cllistfragment.ListAdapter;

public final class LiveCommentAdapter extends ListAdapter {

    public LiveCommentAdapter() {
        setHasMore(false);
        register(LiveCommentModel.class, new LiveCommentProvider());
    }
}

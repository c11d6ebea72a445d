/*
 * Opens the tag model's link through the community browser helper when the tag row is tapped,
 * taking the context from the holder.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common;

import android.view.View;

import com.dratetia.libraries.clcommunity.model.feature.CommonTagModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

final class TagClickListener implements View.OnClickListener {
    final CommonTagProvider.Holder holder;
    final CommonTagModel model;

    TagClickListener(CommonTagProvider.Holder holder, CommonTagModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        // The model is read at click time, so the link is whatever the captured model holds at
        // that moment.
        CommunityExtKt.openNewsBrowserWithDefaults(CommunityExtKt.getViewHolderContext(holder), model.getLink(), null, 4, null);
    }
}

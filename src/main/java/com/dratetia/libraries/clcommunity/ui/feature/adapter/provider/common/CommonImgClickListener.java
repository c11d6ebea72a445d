/*
 * Handles a click on an image row's picture by opening the model's link through the community
 * browser helper, using the holder's context.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.model.feature.CommonImgModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

final class CommonImgClickListener implements View.OnClickListener {
    /**
     * Both values are fixed when bindHolder creates the listener, so a recycled holder gets a new
     * listener for its current model on each bind.
     */
    final CommonImgProvider.Holder holder;
    final CommonImgModel model;

    @Override
    public final void onClick(View view) {
        // default-argument mask 4: the third argument takes its default value
        CommunityExtKt.openNewsBrowserWithDefaults(CommunityExtKt.getViewHolderContext((RecyclerView.ViewHolder) this.holder), this.model.getLink(), null, 4, null);
    }

    CommonImgClickListener(CommonImgProvider.Holder holder, CommonImgModel commonImgModel) {
        this.holder = holder;
        this.model = commonImgModel;
    }
}

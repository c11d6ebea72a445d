/*
 * Handles a tap anywhere on a second-car row by opening the model's link through the community
 * browser helper, using the holder's context.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.model.feature.CommonSecondCarModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

final class CommonSecondCarClickListener implements View.OnClickListener {
    /**
     * Both values are fixed when bindHolder creates the listener, so rebinding a recycled row
     * installs a new listener for the new model instead of updating this one.
     */
    final CommonSecondCarProvider.Holder holder;
    final CommonSecondCarModel model;

    @Override
    public final void onClick(View view) {
        // default-argument mask 4: the third argument takes its default value
        CommunityExtKt.openNewsBrowserWithDefaults(CommunityExtKt.getViewHolderContext((RecyclerView.ViewHolder) this.holder), this.model.getLink(), null, 4, null);
    }

    CommonSecondCarClickListener(CommonSecondCarProvider.Holder holder, CommonSecondCarModel commonSecondCarModel) {
        this.holder = holder;
        this.model = commonSecondCarModel;
    }
}

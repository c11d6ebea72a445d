/*
 * Handles a tap on a large services-box tile. If the tile's service has isNew equal to 1, it hides
 * that tile's badge text and dot right away and asks ServicesBoxStore to clear the stored new
 * flag. It then logs an analytics event labelled with the service name and opens the service URL
 * in CommonBrowserActivity. It keeps the model and view holder it was built with, so the badge it
 * hides belongs to the tile that bindBigItem paired with that model.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

import android.content.Context;
import android.view.View;

import cn.branonex.analytics.Analytics;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.dratetia.support.toolsbox.ServicesBoxStore;

final class ItemClickListener implements View.OnClickListener {
    final ServicesBoxBigItemProvider.ServicesBoxBigViewHolder holder;
    final ServicesBoxBigModel model;

    ItemClickListener(ServicesBoxBigModel servicesBoxBigModel, ServicesBoxBigItemProvider.ServicesBoxBigViewHolder servicesBoxBigViewHolder) {
        this.model = servicesBoxBigModel;
        this.holder = servicesBoxBigViewHolder;
    }

    @Override
    public final void onClick(View view) {
        Integer isNew = this.model.getModel().getIsNew();
        // This uses the same isNew == 1 test as bindBigItem, so a tap clears only the badges that
        // binding showed.
        if (isNew != null && isNew.intValue() == 1) {
            this.holder.getBadgeText().setText("");
            this.holder.getBadgeText().setVisibility(View.INVISIBLE);
            this.holder.getBadgeSpot().setVisibility(View.GONE);
            ServicesBoxStore.Companion companion = ServicesBoxStore.Companion;
            Context context = view.getContext();
            companion.clearNewFlag(context, this.model.getModel());
        }
        Analytics.trackEvent(view.getContext(), "832_icon", "首页_" + this.model.getModel().getName());
        CommonBrowserActivity.startWithUrl(view.getContext(), this.model.getModel().getUrl());
    }
}

/*
 * Handles a tap on an available service tile. If the service's isNew value is exactly 1, it first
 * hides the badge dot and text on the bound holder and clears the stored new flag. It then opens
 * the service URL in the in-app browser and logs a click event.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

import android.content.Context;
import android.view.View;

import cn.branonex.analytics.Analytics;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import com.dratetia.support.toolsbox.ServicesBoxStore;

final class ServiceClickListener implements View.OnClickListener {
    final ServicesBoxServiceModel model;
    final ServicesBoxServiceViewHolder holder;

    @Override
    public final void onClick(View it) {
        Integer isNew = this.model.getModel().getIsNew();
        // A null isNew counts as not new. The badge views are changed directly so the tile updates
        // at once, without waiting for a rebind.
        if (isNew != null && isNew.intValue() == 1) {
            this.holder.getBadgeSpot().setVisibility(View.GONE);
            this.holder.getBadgeText().setText("");
            this.holder.getBadgeText().setVisibility(View.INVISIBLE);
            ServicesBoxStore.Companion store = ServicesBoxStore.Companion;
            Context context = it.getContext();
            store.clearNewFlag(context, this.model.getModel());
        }

        CommonBrowserActivity.startWithUrl(it.getContext(), this.model.getModel().getUrl());
        // The label joins the prefix and the service name with an underscore. For example, prefix
        // "home" and name "Parking" give "home_Parking".
        Analytics.onEvent(it.getContext(), "832_icon", this.model.getClickStatisticPrefix() + '_' + this.model.getModel().getName());
    }

    ServiceClickListener(ServicesBoxServiceModel model, ServicesBoxServiceViewHolder holder) {
        this.model = model;
        this.holder = holder;
    }
}

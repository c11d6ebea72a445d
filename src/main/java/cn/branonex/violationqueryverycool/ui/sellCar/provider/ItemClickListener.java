/*
 * Row click handler: when tapped, it opens the bound item's src_url in CommonBrowserActivity,
 * using the row view's context.
 */
package cn.branonex.violationqueryverycool.ui.sellCar.provider;

import android.view.View;

import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.dratetia.libraries.clinfo.model.info.InfoItem;

final class ItemClickListener implements View.OnClickListener {
    final SellCarVideoProvider.SellCarVideoViewHolder holder;
    final InfoItem model;

    ItemClickListener(SellCarVideoProvider.SellCarVideoViewHolder sellCarVideoViewHolder, InfoItem infoItem) {
        this.holder = sellCarVideoViewHolder;
        this.model = infoItem;
    }

    @Override
    public final void onClick(View it) {
        // The row's itemView supplies the context. A new listener is attached on every bind, so
        // the model stays matched to the row it was bound with.
        View view = this.holder.itemView;
        CommonBrowserActivity.startWithUrl(view.getContext(), this.model.getSrc_url());
    }
}

/*
 * Opens a service item's linkUrl through CommonBrowserActivity with the tapped view's context;
 * ServiceMessageProvider attaches one per bound row, holding that row's item.
 */
package cn.branonex.violationqueryverycool.ui.message.provider;

import android.view.View;

import cn.branonex.violationqueryverycool.model.dictionary.ServiceItem;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

final class ServiceClickListener implements View.OnClickListener {
    final ServiceItem item;

    @Override
    public final void onClick(View it) {
        CommonBrowserActivity.startWithUrl(it.getContext(), this.item.linkUrl);
    }

    ServiceClickListener(ServiceItem serviceItem) {
        this.item = serviceItem;
    }
}

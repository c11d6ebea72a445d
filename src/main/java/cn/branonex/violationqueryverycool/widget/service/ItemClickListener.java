/*
 * Click handler for an ad cell: it opens the ad's link, not its image URL, in the built-in
 * browser, using the clicked view's context.
 */
package cn.branonex.violationqueryverycool.widget.service;

import android.view.View;

import cn.branonex.violationqueryverycool.model.AdData;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

final class ItemClickListener implements View.OnClickListener {
    final AdData adData;

    @Override
    public final void onClick(View view) {
        CommonBrowserActivity.startWithUrl(view.getContext(), adData.getLink());
    }

    ItemClickListener(AdData adData) {
        this.adData = adData;
    }
}

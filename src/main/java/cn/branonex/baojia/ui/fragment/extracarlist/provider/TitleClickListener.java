/*
 * Click handler for a section title's subtitle: it logs an event carrying the item's event
 * parameter, then opens the item's jump URL through the router with a null third argument.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.provider;

import android.view.View;

import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.utils.UrlRouter;

final class TitleClickListener implements View.OnClickListener {
    final RecomTitleViewProvider.TitleItem titleItem;

    TitleClickListener(RecomTitleViewProvider.TitleItem titleItem) {
        this.titleItem = titleItem;
    }

    @Override
    public final void onClick(View view) {
        EventLogger.logEventWithValue(view.getContext(), "", this.titleItem.getEventParam());
        UrlRouter.openUrl(view.getContext(), this.titleItem.getJumpUrl(), null);
    }
}

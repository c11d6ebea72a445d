/*
 * Click handler for one hot-word chip: it logs an event carrying the word's event parameter
 * unchanged, then opens that word's jump URL through the router with a null third argument.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.provider;

import android.view.View;

import cn.branonex.baojia.model.HotWordModel;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.utils.UrlRouter;

final class HotWordClickListener implements View.OnClickListener {
    final HotWordModel hotWord;

    HotWordClickListener(HotWordModel hotWord) {
        this.hotWord = hotWord;
    }

    @Override
    public final void onClick(View view) {
        EventLogger.logEventWithValue(view.getContext(), "", this.hotWord.getEvent_param());
        UrlRouter.openUrl(view.getContext(), this.hotWord.getJump_url(), null);
    }
}

/*
 * Opens a recommended message's jump URL through CommonBrowserActivity, using the tapped view's
 * context; the provider creates one listener per bound row, holding that row's message.
 */
package cn.branonex.violationqueryverycool.ui.message.provider;

import android.view.View;

import cn.branonex.violationqueryverycool.model.dictionary.RecommendMessage;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

final class RecommendClickListener implements View.OnClickListener {
    final RecommendMessage item;

    @Override
    public final void onClick(View it) {
        CommonBrowserActivity.startWithUrl(it.getContext(), this.item.getJump_url());
    }

    RecommendClickListener(RecommendMessage recommendMessage) {
        this.item = recommendMessage;
    }
}

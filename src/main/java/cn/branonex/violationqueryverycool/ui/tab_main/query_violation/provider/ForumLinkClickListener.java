/*
 * Click handler that opens the forum page of a video feed in the in-app browser, using the URL
 * read from the feed model at the moment of the click.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.provider;

import android.view.View;

import cn.branonex.violationqueryverycool.model.forum.VideoFeedModel;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

final class ForumLinkClickListener implements View.OnClickListener {
    /**
     * Kept by reference, so a URL changed on the model after binding is still the one opened.
     */
    final VideoFeedModel model;

    ForumLinkClickListener(VideoFeedModel videoFeedModel) {
        this.model = videoFeedModel;
    }

    @Override
    public final void onClick(View it) {
        CommonBrowserActivity.startWithUrl(it.getContext(), this.model.getUrl());
    }
}

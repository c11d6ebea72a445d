/*
 * Handles a tap on the share menu item. It logs a tracking event labelled with the activity's
 * feature id, then gives the activity's share dialog helper the share url and the feature's share
 * text. It also attaches a listener that turns each share outcome into a tip dialog state, and
 * then opens the dialog. The helper and tip dialog are owned by the activity and built lazily
 * there, so repeated taps reuse and reconfigure the same instances.
 */
package com.dratetia.libries.clvideolist;

import android.view.MenuItem;

import com.dratetia.clshare.impl.ShareCallbacks;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.libries.clvideolist.helper.EventTracker;
import com.dratetia.libries.clvideolist.helper.VideoShareConfig;

final  class ShareMenuListener implements MenuItem.OnMenuItemClickListener {
    final String url;
    final StaggeredVideoListActivity activity;
    /**
     * Captured when the listener is created, so a later event does not change what this listener
     * shares. Its info may be null, and then the share content passed on is null.
     */
    final StaggerVideoListFragment.FeatureInfoHolder event;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The label is the feature id plus "_". A missing feature id gives "null_" through string
        // concatenation.
        EventTracker.INSTANCE.trackEvent(activity, "cl_list_shortvideo_share", StaggeredVideoListActivity.getFeatureId(activity) + "_");
        StaggeredVideoListActivity.getShareHelper(activity).setModelProvider(new VideoShareConfig(url, event.getInfo() != null ?
                event.getInfo().getShare_content() : null));
        // Setting a new listener on each tap replaces the previous one, so outcomes always refer
        // to the current activity's tip dialog.
        StaggeredVideoListActivity.getShareHelper(activity).setShareListener(new ShareCallbacks.ShareListener() {

            @Override
            public void onStart(ShareTarget channel) {
                StaggeredVideoListActivity.getTipDialog(activity).showLoading("准备分享..");
            }

            @Override
            public void onSuccess(ShareTarget channel) {
                StaggeredVideoListActivity.getTipDialog(activity).showSuccess("分享成功");
            }

            @Override
            public void onCancel(ShareTarget channel) {
                StaggeredVideoListActivity.getTipDialog(activity).cancel();
            }

            @Override
            public void onError(ShareTarget channel) {
                StaggeredVideoListActivity.getTipDialog(activity).showFail("分享失败");
            }
        });
        StaggeredVideoListActivity.getShareHelper(activity).show();
        // Returning true marks the click as handled, so no further menu handling runs.
        return true;
    }

    ShareMenuListener(String str, StaggeredVideoListActivity staggeredVideoListActivity, StaggerVideoListFragment.FeatureInfoHolder featureInfoHolder) {
        this.url = str;
        activity = staggeredVideoListActivity;
        event = featureInfoHolder;
    }
}

/*
 * Handles a tap on a followed user's avatar by checking the user's headUrl. A null or empty value
 * opens the in-app profile for the user's uid, and any other value is loaded in the in-app
 * browser.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.adapter.provider;

import android.view.View;

import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.profile.PersonCenterActivity;

import com.dratetia.libraries.clcommunity.model.UserInfo;

final class AttentionClickListener implements View.OnClickListener {
    /**
     * Set once, when AttentionListProvider binds a row, so a tap is routed by the user shown in
     * that row at bind time.
     */
    final UserInfo user;

    AttentionClickListener(UserInfo userInfo) {
        this.user = userInfo;
    }

    @Override
    public final void onClick(View it) {
        // Users without a custom home page URL open their profile; others open the URL in the browser.
        CharSequence charSequence = this.user.headUrl;
        if (charSequence == null || charSequence.length() == 0) {
            PersonCenterActivity.start(it.getContext(), this.user.uid);
            return;
        }
        CommonBrowserActivity.startWithUrl(it.getContext(), this.user.headUrl);
    }
}

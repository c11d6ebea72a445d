/*
 * Intercepts clicks on the follow button in UnAttentionListProvider rows to log a follow analytics
 * event, using the row's Context, and always returns true to UserAttentionView.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.adapter.provider;

import android.view.View;

import cn.branonex.violationqueryverycool.utils.AnalyticsUtils;

import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.widget.UserAttentionView;

public final class AttentionStateListener extends UserAttentionView.ClickInterceptor {
    /**
     * Held only so the Context can be looked up from the row when the tap happens.
     */
    final UnAttentionListProvider.UserViewHolder holder;

    AttentionStateListener(UnAttentionListProvider.UserViewHolder userViewHolder) {
        this.holder = userViewHolder;
    }

    @Override
    public boolean intercept(View v) {
        AnalyticsUtils.trackEvent(CommunityExtKt.getViewHolderContext(this.holder), "800_Follow", "关注-1");
        return true;
    }
}

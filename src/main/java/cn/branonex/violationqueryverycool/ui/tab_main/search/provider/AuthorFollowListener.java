/*
 * Intercepts taps on an author row's follow button and records a "800_Follow" analytics event,
 * using the context taken from the row's holder.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider;

import android.view.View;

import cn.branonex.violationqueryverycool.utils.AnalyticsUtils;

import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.widget.UserAttentionView;

import kotlin.jvm.internal.Intrinsics;

public final class AuthorFollowListener extends UserAttentionView.ClickInterceptor {
    final SearchDratetiaAuthorProvider.UserHolder holder;

    AuthorFollowListener(SearchDratetiaAuthorProvider.UserHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean intercept(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        AnalyticsUtils.trackEvent(CommunityExtKt.getViewHolderContext(holder), "800_Follow", "关注-1");
        // Returns true on every tap; what that result means for the follow action is decided
        // inside UserAttentionView.
        return true;
    }
}

/*
 * A click interceptor for an author's follow button. On each click it records a follow analytics
 * event, using the context of the holder's item view, and then returns true. The holder is
 * captured at bind time, so the event uses that row's context.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.attention_author.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

import cn.branonex.violationqueryverycool.utils.AnalyticsUtils;

import com.dratetia.libraries.clcommunity.widget.UserAttentionView;

public final class FollowClickListener extends UserAttentionView.ClickInterceptor {
    final InfoAttentionAuthorProvider.AttentionAuthorHolder holder;

    FollowClickListener(InfoAttentionAuthorProvider.AttentionAuthorHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean intercept(View view) {
        // The check throws if the passed view is null, even though only the holder's view is used
        // afterward.
        Intrinsics.checkNotNullParameter(view, "v");
        View view2 = this.holder.itemView;
        Intrinsics.checkNotNullExpressionValue(view2, "holder.itemView");
        Context context = view2.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
        AnalyticsUtils.trackEvent(context, "800_Follow", "关注-1");
        return true;
    }
}

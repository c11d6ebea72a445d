/*
 * Click handler for the welfare icon. It logs the 648_my analytics event first, then opens the
 * welfare's jump URL in the in-app browser, using the clicked view's context for both.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import org.jetbrains.annotations.NotNull;

import cn.branonex.analytics.Analytics;
import cn.branonex.violationqueryverycool.model.UserWelfareModel;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

final class NewbieGiftClickListener implements View.OnClickListener {
    final UserWelfareModel welfare;

    public final void onClick(@NotNull View v) {
        Intrinsics.checkNotNullExpressionValue(v, "v");
        Analytics.onEvent(v.getContext(), "648_my", "新人礼包");
        // The jump URL is read from the model at click time, not copied at construction.
        CommonBrowserActivity.startWithUrl(v.getContext(), welfare.getJump_url());
    }

    NewbieGiftClickListener(UserWelfareModel welfare) {
        this.welfare = welfare;
    }
}

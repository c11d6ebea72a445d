/*
 * Click handler for a forum entry. It opens the forum's link in the in-app browser and then logs
 * an analytics event under 648_my. Both calls use the context of the clicked view.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import org.jetbrains.annotations.NotNull;

import cn.branonex.analytics.Analytics;
import cn.branonex.violationqueryverycool.model.forum.ForumHomeHeadModel;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

final class ForumLinkClickListener
        implements View.OnClickListener {
    final ForumHomeHeadModel forum;

    @Override
    public final void onClick(@NotNull View view) {
        Intrinsics.checkNotNullExpressionValue(view, "view");
        // The link is read from the model when the click happens, so later changes to the same
        // model object are picked up.
        CommonBrowserActivity.startWithUrl(view.getContext(), forum.getLink());
        Analytics.onEvent(view.getContext(), "648_my", "论坛-全部");
    }

    ForumLinkClickListener(ForumHomeHeadModel forum) {
        this.forum = forum;
    }
}

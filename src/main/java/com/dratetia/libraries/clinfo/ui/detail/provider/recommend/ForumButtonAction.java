/*
 * One-argument Kotlin function that CIDetailRelevantCarProvider passes to
 * NullSafeKt.ifNotEmptyString together with the model's forum link. It labels the secondary button
 * 车友圈 and makes it open that forum link. invoke forwards its String argument to bindForumButton
 * and returns Unit.INSTANCE, as Function1 requires.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider.recommend;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.view.View;

import com.dratetia.libraries.clinfo.model.infodetail.CIDetailRelevantCarModel;
import com.dratetia.libraries.clcommunity.utils.UrlOpener;

final class ForumButtonAction extends Lambda<Unit> implements Function1<String, Unit> {
    final CIDetailRelevantCarProvider.Holder holder;
    final CIDetailRelevantCarModel model;

    ForumButtonAction(CIDetailRelevantCarProvider.Holder holder, CIDetailRelevantCarModel relevantCarModel) {
        // Arity 1 matches Function1<String, Unit>.
        super(1);
        this.holder = holder;
        this.model = relevantCarModel;
    }

    @Override
    public Unit invoke(String forumLink) {
        bindForumButton(forumLink);
        return Unit.INSTANCE;
    }

    public final void bindForumButton(String forumLink) {
        // A null argument fails this check. Otherwise the argument is not used, because the click
        // handler reads getForum_link from the model again at click time.
        Intrinsics.checkParameterIsNotNull(forumLink, "it");
        this.holder.getChelunhuiView().setText("车友圈");
        this.holder.getChelunhuiView().setOnClickListener((View.OnClickListener) new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                View view2 = ForumButtonAction.this.holder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view2, "holder.itemView");
                Context context = view2.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "holder.itemView.context");
                UrlOpener.openUrl(context, ForumButtonAction.this.model.getForum_link());
            }
        });
    }
}

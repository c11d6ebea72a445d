/*
 * Reply header that binds the user through the base class and then always shows and fills the
 * admire control from the reply model. refreshAdmire updates that control again only while it is
 * visible, so a later model change never makes a hidden control appear.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dratetia.libraries.clinfo.ui.detail.vm.CIBaseReplyViewModel;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.model.user.UserProfile;

public final class CIReplyHeadView extends ReplyHeadView {
    public CIReplyHeadView(Context context) {
        super(context);
    }

    public CIReplyHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CIReplyHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindUser(UserProfile userProfile, ReplyToMeModel model, CIBaseReplyViewModel viewModelCI) {
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(viewModelCI, "viewModelCI");
        super.bindUser(userProfile, model, viewModelCI);
        // Runs after the base binding, so this admire update and visibility change are applied
        // last.
        bindAdmire(model);
    }

    private final void bindAdmire(ReplyToMeModel model) {
        updateAdmireView(model);

        // Unlike the list variant, visibility here does not depend on the view model; every bound
        // reply shows the control.
        getAdmire().setVisibility(View.VISIBLE);
    }

    public final void refreshAdmire(ReplyToMeModel model) {
        Intrinsics.checkNotNullParameter(model, "model");

        // Visibility works as the guard: a hidden control is left alone rather than filled.
        if (getAdmire().getVisibility() == View.VISIBLE) {
            updateAdmireView(model);
        }
    }
}

/*
 * List variant of the reply header: it binds the user through the base class, then shows and fills
 * the admire control only when the view model's pair LiveData currently holds a value.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;

import com.dratetia.libraries.clinfo.ui.detail.vm.CIBaseReplyViewModel;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.model.user.UserProfile;

public final class CIReplyListHeadView extends ReplyHeadView {
    public CIReplyListHeadView(Context context) {
        super(context);
    }

    public CIReplyListHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CIReplyListHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindUser(UserProfile userProfile, ReplyToMeModel model, CIBaseReplyViewModel viewModelCI) {
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(viewModelCI, "viewModelCI");
        super.bindUser(userProfile, model, viewModelCI);

        final Object value = viewModelCI.getPairLiveData().getValue();
        // With a null value the visibility is not touched, so the control keeps whatever
        // visibility it already had; only the non-null case changes it.
        if (value != null) {
            getAdmire().setVisibility(VISIBLE);
            updateAdmireView(model);
        }
    }
}

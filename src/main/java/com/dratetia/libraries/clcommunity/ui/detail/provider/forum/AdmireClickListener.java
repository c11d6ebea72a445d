/*
 * Handles a tap on the admire view. The work runs inside the action handed to
 * LoginUtils.loginWithAction with the holder's context. It reports the change through the admire
 * callback, updates the count and flag on the shared model, then redraws through AdmireBinder.
 */
package com.dratetia.libraries.clcommunity.ui.detail.provider.forum;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

import android.text.TextUtils;
import android.view.View;

import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.support.clchelunhelper.util.LoginUtils;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

final class AdmireClickListener implements View.OnClickListener {
    final ReplyToMeModel model;
    final AdmireHolder holder;
    final Function4 admire;

        AdmireClickListener(ReplyToMeModel replyToMeModel, AdmireHolder admireHolder, Function4 admireAction) {
            this.model = replyToMeModel;
            this.holder = admireHolder;
            this.admire = admireAction;
        }

        @Override
        public final void onClick(final View v) {
            LoginUtils.loginWithAction(CommunityExtKt.getViewHolderContext(this.holder), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // Passes true to admire and false to take the admire back, along with the
                    // reply's tid, pid and the tapped view; this reads admired before it is
                    // flipped below.
                    AdmireClickListener.this.admire.invoke(
                            AdmireClickListener.this.model.admired == 0,
                            AdmireClickListener.this.model.tid, AdmireClickListener.this.model.pid, v);
                    // A count that is not all digits counts as 0, so "abc" becomes "1" on admire
                    // and "-1" on unadmire. An empty string also counts as 0. The count is
                    // updated locally without waiting for the
                    // callback.
                    AdmireClickListener.this.model.admires = String.valueOf((!TextUtils.isEmpty(AdmireClickListener.this.model.admires) && TextUtils.isDigitsOnly(AdmireClickListener.this.model.admires) ? Integer.parseInt(AdmireClickListener.this.model.admires) : 0)
                            + ((AdmireClickListener.this.model.admired == 0) ? 1 : -1));
                    // The flip comes after the count update, which reads the old flag to pick +1
                    // or -1. For example, admires "5" with admired 0 becomes "6" and 1. Any
                    // non-zero flag, such as 2, flips to 0.
                    AdmireClickListener.this.model.admired = AdmireClickListener.this.model.admired != 0 ? 0 : 1;
                    // Redraws the text and selected state from the changed model.
                    AdmireBinder.accessRenderAdmire(AdmireBinder.INSTANCE, AdmireClickListener.this.holder, AdmireClickListener.this.model);
                    return Unit.INSTANCE;
                }
            });
        }
}

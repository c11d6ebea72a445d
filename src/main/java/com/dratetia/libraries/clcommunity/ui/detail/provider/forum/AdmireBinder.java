/*
 * Shows a reply's admire count and admired state on an AdmireHolder and wires its click handling.
 * The single INSTANCE is shared, and accessRenderAdmire lets AdmireClickListener redraw through
 * the private renderAdmire after it changes the model.
 */
package com.dratetia.libraries.clcommunity.ui.detail.provider.forum;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import android.view.View;

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

public final class AdmireBinder {
    public static final AdmireBinder INSTANCE = new AdmireBinder();

    private AdmireBinder() {

    }

    public static final void accessRenderAdmire(AdmireBinder binder, AdmireHolder holder, ReplyToMeModel model) {
        binder.renderAdmire(holder, model);
    }

    private final void renderAdmire(AdmireHolder holder, ReplyToMeModel model) {
        holder.getAdmireView().setText(model.admires);
        // Only the value 1 marks the view selected; 0 or any other value shows it unselected.
        holder.getAdmireView().setSelected(model.admired == 1);
    }

    public final void bind(
            ReplyToMeModel model,
            AdmireHolder holder,
            Function4<? super Boolean, ? super String, ? super String, ? super View, Unit> admire) {
        // A null model leaves the view's earlier text and click listener in place.
        if (model == null) return;
        renderAdmire(holder, model);
        holder.getAdmireView().setOnClickListener(new AdmireClickListener(model, holder, admire));
    }
}

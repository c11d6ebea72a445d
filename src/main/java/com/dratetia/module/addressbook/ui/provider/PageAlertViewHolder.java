/*
 * A row holder shared by the empty-list and load-error providers; it keeps the page alert view
 * found in the inflated row.
 */
package com.dratetia.module.addressbook.ui.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.module.addressbook.R;

public final class PageAlertViewHolder extends RecyclerView.ViewHolder {
    private final PageAlertView pageAlert;

    public final PageAlertView getPageAlert() {
        return this.pageAlert;
    }

    public PageAlertViewHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "itemView");
        // A row layout without this id fails here at the null check rather than later during
        // binding.
        View findViewById = view.findViewById(R.id.clab_page_alert);
        Intrinsics.checkExpressionValueIsNotNull((Object) findViewById, "itemView.findViewById(R.id.clab_page_alert)");
        this.pageAlert = (PageAlertView) findViewById;
    }
}

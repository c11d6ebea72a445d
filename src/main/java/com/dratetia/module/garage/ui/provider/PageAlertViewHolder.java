/*
 * Holds the single PageAlertView of the shared alert-row layout, found once at creation, so both
 * the empty-list row and the error row can bind their text into it.
 */
package com.dratetia.module.garage.ui.provider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.module.garage.R;

public final class PageAlertViewHolder extends RecyclerView.ViewHolder {
    private final PageAlertView alertView;

    public PageAlertViewHolder(View itemView) {
        super(itemView);
        this.alertView = (PageAlertView) itemView.findViewById(R.id.clgarage_page_alert);
    }

    public final PageAlertView getAlertView() {
        return this.alertView;
    }
}

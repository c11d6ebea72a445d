/*
 * Caches the page alert view of the empty-state row, found once by ID, so the binder can show its
 * message on each bind without searching again.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.manual.provider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.libraries.clui.tips.PageAlertView;

public final class MaintenanceMainEmptyViewHolder extends RecyclerView.ViewHolder {
    private final PageAlertView alertView;

    public MaintenanceMainEmptyViewHolder(View v) {
        super(v);
        this.alertView = (PageAlertView) v.findViewById(R.id.alert_view);
    }

    public final PageAlertView getAlertView() {
        return this.alertView;
    }
}

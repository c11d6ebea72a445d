/*
 * Wraps a row view without caching any child views, adding nothing beyond the base holder.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.manual.provider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class MaintenanceMainTitleViewHolder extends RecyclerView.ViewHolder {
    public MaintenanceMainTitleViewHolder(View v) {
        super(v);
    }
}

/*
 * Caches three child views of a maintenance manual item row: a limit text, a detail container and
 * a cost text. Each is looked up once by ID so binding code can fill it through the getters.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.manual.provider;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

public final class MaintenanceMainItemHolder extends RecyclerView.ViewHolder {
    private final TextView limit;
    private final LinearLayout detail;
    private final TextView cost;

    public MaintenanceMainItemHolder(View v) {
        super(v);
        // A missing ID leaves the field null, and a view of another widget type throws
        // ClassCastException when the holder is built.
        View limitView = v.findViewById(R.id.maintenance_manual_item_limit);
        this.limit = (TextView) limitView;
        View detailView = v.findViewById(R.id.maintenance_manual_item_detail);
        this.detail = (LinearLayout) detailView;
        View costView = v.findViewById(R.id.maintenance_manual_item_cost);
        this.cost = (TextView) costView;
    }

    public final TextView getLimit() {
        return this.limit;
    }

    public final LinearLayout getDetail() {
        return this.detail;
    }

    public final TextView getCost() {
        return this.cost;
    }
}

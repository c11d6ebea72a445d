/*
 * Caches the seven child views of a maintenance history item row, found once by ID, so binding
 * code can set the date, type, edit and delete labels, tags, remarks and amount through getters.
 * The constructor does every lookup and cast. The getters return the stored views and change
 * nothing.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.manual.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.widget.flowtag.FlowTagLayout;

public final class MaintenanceHistoryItemViewHolder extends RecyclerView.ViewHolder {
    private final TextView data;
    private final TextView type;
    private final TextView edit;
    private final TextView delete;
    private final FlowTagLayout item;
    private final TextView remarks;
    private final TextView money;

    public MaintenanceHistoryItemViewHolder(View v) {
        super(v);
        // Lookups are scoped to this row's view; a missing ID leaves the field null, while a view
        // of a different type throws ClassCastException during construction.
        View dataView = v.findViewById(R.id.maintenance_data);
        this.data = (TextView) dataView;
        View typeView = v.findViewById(R.id.maintenance_type);
        this.type = (TextView) typeView;
        View editView = v.findViewById(R.id.maintenance_edit);
        this.edit = (TextView) editView;
        View deleteView = v.findViewById(R.id.maintenance_delete);
        this.delete = (TextView) deleteView;
        // The layout must put a FlowTagLayout under this ID, or the cast fails.
        View itemView = v.findViewById(R.id.maintenance_item);
        this.item = (FlowTagLayout) itemView;
        View remarksView = v.findViewById(R.id.maintenance_remarks);
        this.remarks = (TextView) remarksView;
        // This ID lacks the maintenance_ prefix the others share, so it must match the layout
        // exactly as written.
        View moneyView = v.findViewById(R.id.money);
        this.money = (TextView) moneyView;
    }

    public final TextView getData() {
        return this.data;
    }

    public final TextView getType() {
        return this.type;
    }

    public final TextView getEdit() {
        return this.edit;
    }

    public final TextView getDelete() {
        return this.delete;
    }

    public final FlowTagLayout getItem() {
        return this.item;
    }

    public final TextView getRemarks() {
        return this.remarks;
    }

    public final TextView getMoney() {
        return this.money;
    }
}

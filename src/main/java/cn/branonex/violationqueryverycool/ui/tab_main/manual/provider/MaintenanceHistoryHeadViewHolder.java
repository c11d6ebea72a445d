/*
 * Caches the seven child views of one maintenance history row so the adapter can fill them through
 * getters without searching the view tree on every bind. The constructor looks each view up once
 * by ID inside the given row view and casts it to its widget type. The getters only hand back
 * those cached references.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.manual.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.widget.flowtag.FlowTagLayout;

public final class MaintenanceHistoryHeadViewHolder extends RecyclerView.ViewHolder {
    private final TextView data;
    private final TextView type;
    private final TextView edit;
    private final TextView delete;
    private final FlowTagLayout item;
    private final TextView remarks;
    private final TextView money;

    public MaintenanceHistoryHeadViewHolder(View v) {
        super(v);
        // Each lookup searches only this row's own view; an ID missing from the layout leaves the
        // field null, and a view of another widget type throws ClassCastException here.
        View dataView = v.findViewById(R.id.maintenance_data);
        this.data = (TextView) dataView;
        View typeView = v.findViewById(R.id.maintenance_type);
        this.type = (TextView) typeView;
        View editView = v.findViewById(R.id.maintenance_edit);
        this.edit = (TextView) editView;
        View deleteView = v.findViewById(R.id.maintenance_delete);
        this.delete = (TextView) deleteView;
        // The tag container is cast to FlowTagLayout, so the layout must declare that exact widget
        // under this ID.
        View itemView = v.findViewById(R.id.maintenance_item);
        this.item = (FlowTagLayout) itemView;
        View remarksView = v.findViewById(R.id.maintenance_remarks);
        this.remarks = (TextView) remarksView;
        // Unlike the other IDs, this one has no maintenance_ prefix, so the row layout must
        // declare it under exactly this name.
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

/*
 * Caches the child views of the maintenance page's head row: a detail container, a shadowed
 * history panel, a Fresco image view, day and tip text, a save button and an item text. The
 * constructor looks each one up once by ID inside the given row view and casts it. The getters
 * return those cached references and set nothing.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.manual.provider;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.shadowlayout.ShadowConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MaintenanceMainHeadViewHolder extends RecyclerView.ViewHolder {
    private final LinearLayout detail;
    private final ShadowConstraintLayout history;
    private final SimpleDraweeView car;
    private final TextView day;
    private final TextView tip;
    private final TextView saveButton;
    private final TextView itemText;

    public MaintenanceMainHeadViewHolder(View v) {
        super(v);
        // The detail and item-text IDs also appear in MaintenanceMainItemHolder, but lookups
        // search only this row's own view, so the two holders do not clash.
        View detailView = v.findViewById(R.id.maintenance_manual_item_detail);
        this.detail = (LinearLayout) detailView;
        // A missing ID leaves the field null, and a view of another widget type throws
        // ClassCastException here.
        View historyView = v.findViewById(R.id.sl_history);
        this.history = (ShadowConstraintLayout) historyView;
        // SimpleDraweeView is Fresco's image view, so an image can be loaded into it by URI.
        View carView = v.findViewById(R.id.sim_car);
        this.car = (SimpleDraweeView) carView;
        View dayView = v.findViewById(R.id.tv_day);
        this.day = (TextView) dayView;
        View tipView = v.findViewById(R.id.tv_tip);
        this.tip = (TextView) tipView;
        View saveButtonView = v.findViewById(R.id.save_button);
        this.saveButton = (TextView) saveButtonView;
        View itemTextView = v.findViewById(R.id.maintenance_manual_item_text);
        this.itemText = (TextView) itemTextView;
    }

    public final LinearLayout getDetail() {
        return this.detail;
    }

    public final ShadowConstraintLayout getHistory() {
        return this.history;
    }

    public final SimpleDraweeView getCar() {
        return this.car;
    }

    public final TextView getDay() {
        return this.day;
    }

    public final TextView getTip() {
        return this.tip;
    }

    public final TextView getSaveButton() {
        return this.saveButton;
    }

    public final TextView getItemText() {
        return this.itemText;
    }
}

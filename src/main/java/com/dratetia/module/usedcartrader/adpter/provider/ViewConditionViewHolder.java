package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.views.RangeSelectWidget;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the title, unit label and range selector of one condition row, looked up once when the row
 * view is created.
 */
public final class ViewConditionViewHolder extends RecyclerView.ViewHolder {

    @NotNull
    private final TextView titleView;

    @NotNull
    private final TextView unitView;

    @NotNull
    private final RangeSelectWidget selectRangeWidget;

    public ViewConditionViewHolder(@NotNull View itemView) {
        super(itemView);
        View conditionTitle = itemView.findViewById(R.id.condition_title);
        // The casts assume the row layout defines these ids with these view types; a missing id or
        // a different type fails here, not later at bind time.
        this.titleView = (TextView) conditionTitle;
        this.unitView = (TextView) itemView.findViewById(R.id.condition_unit);
        this.selectRangeWidget = (RangeSelectWidget) itemView.findViewById(R.id.select_range);
    }

    /**
     * Returns the {@link #titleView} field.
     * @return the {@link #titleView} value.
     */
    @NotNull
    public final TextView getTitleView() {
        return this.titleView;
    }

    /**
     * Returns the {@link #unitView} field.
     * @return the {@link #unitView} value.
     */
    @NotNull
    public final TextView getUnitView() {
        return this.unitView;
    }

    /**
     * Returns the {@link #selectRangeWidget} field.
     * @return the {@link #selectRangeWidget} value.
     */
    @NotNull
    public final RangeSelectWidget getSelectRangeWidget() {
        return this.selectRangeWidget;
    }
}

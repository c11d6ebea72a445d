/*
 * Shows each CarIntoMarketCondition in a multitype RecyclerView list as a row with two checkable
 * text views, the subtitle in one and the title in the other. onCreateViewHolder inflates the row,
 * and the ViewHolder looks up both views once. onBindViewHolder then sets the checked state,
 * background, text and visibility from the condition, and makes a tap on the row call the callback
 * given at construction. The provider never changes the condition's checked flag itself, so a new
 * state appears only after the list is bound again.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarIntoMarketCondition;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class SelectDateItemViewProvider extends ItemProvider<CarIntoMarketCondition, SelectDateItemViewProvider.ViewHolder> {

    /**
     * Runs with the bound condition whenever a row is tapped; it is fixed for the provider's
     * lifetime.
     */
    private final Function1<CarIntoMarketCondition, Unit> onItemClick;

    public final Function1<CarIntoMarketCondition, Unit> getOnItemClick() {
        return this.onItemClick;
    }

    public SelectDateItemViewProvider(Function1<? super CarIntoMarketCondition, Unit> onClick) {
        // The unchecked cast only narrows the wildcard type; invoke is still only called with
        // CarIntoMarketCondition values.
        this.onItemClick = (Function1<CarIntoMarketCondition, Unit>) onClick;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private final CheckedTextView yearView;
        private final CheckedTextView monthView;

        public final CheckedTextView getYearView() {
            return this.yearView;
        }

        public final CheckedTextView getMonthView() {
            return this.monthView;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // The lookups run once per holder, so rebinding a recycled row does not search the
            // view tree again; the casts throw ClassCastException if the layout's views are not
            // CheckedTextViews.
            View yearItem = itemView.findViewById(R.id.tv_year);
            this.yearView = (CheckedTextView) yearItem;
            View monthItem = itemView.findViewById(R.id.tv_month);
            this.monthView = (CheckedTextView) monthItem;
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot false, the RecyclerView attaches the row itself while the parent's
        // layout params still apply; the passed-in inflater is ignored and one is built from the
        // parent's context.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bj_item_date_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder infoHolder, CarIntoMarketCondition condition) {
        // Both branches set every property because holders are recycled, so a row last bound to a
        // checked item would otherwise stay highlighted for an unchecked one.
        if (condition.isChecked()) {
            infoHolder.getYearView().setChecked(true);
            infoHolder.getMonthView().setChecked(true);
            infoHolder.itemView.setBackgroundResource(R.color.cl_main_color);
        } else {
            infoHolder.getYearView().setChecked(false);
            infoHolder.getMonthView().setChecked(false);
            infoHolder.itemView.setBackgroundColor(Color.parseColor(""));
        }
        // An empty or null subtitle hides the year view with GONE, so it takes no space; the title
        // below does the same for the month view.
        if (!TextUtils.isEmpty(condition.getSubtitle())) {
            infoHolder.getYearView().setText(condition.getSubtitle());
            infoHolder.getYearView().setVisibility(View.VISIBLE);
        } else {
            infoHolder.getYearView().setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(condition.getTitle())) {
            infoHolder.getMonthView().setText(condition.getTitle());
            infoHolder.getMonthView().setVisibility(View.VISIBLE);
        } else {
            infoHolder.getMonthView().setVisibility(View.GONE);
        }
        // A new listener is set on every bind so that it captures the condition now shown, not the
        // one a recycled holder was first bound to.
        infoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectDateItemViewProvider.this.getOnItemClick().invoke(condition);
            }
        });
    }
}

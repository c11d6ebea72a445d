/*
 * Renders a horizontal row of condition titles, one per result passed to setConditions, each
 * opening a drop-down list of options in a separate container that the host must supply. Tapping a
 * title highlights it in blue, resets the other titles, and swaps a freshly built RecyclerView of
 * that result's options into the container. Tapping an option stores the result's paramName mapped
 * to the option code in paramMap, hands the whole map to onConditionSelected, relabels the title
 * with the option name and hides the container. The container must be set before any title is
 * tapped, and before setConditions if tapping the container should dismiss it.
 */
package com.dratetia.module.ownservice.ui.widget.condition;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.maintain.model.CLOSMotorOilConditionModel;
import com.dratetia.module.maintain.model.CLOSMotorOilConditionsResult;
import com.dratetia.module.ownservice.R;
import com.dratetia.module.ownservice.ui.widget.CLOSLineDividerDecoration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CLOSMotorOilConditionView extends LinearLayout {

    /**
     * Text colour of titles in their resting state, restored by applyUnselectedStyle.
     */
    private final int titleColor;
    /**
     * Text colour of options that are not checked.
     */
    private final int subTitleColor;
    /**
     * Shared highlight colour: the text and drawable tint of the open title, and the text of the
     * checked option.
     */
    private final int blueColor;
    /**
     * Tint for a title's compound drawables while it is not the open one.
     */
    private final int unselectedColor;
    /**
     * End icon placed only on the checked option row; plain rows have no compound drawables.
     */
    private final Drawable checkIcon;
    /**
     * Host-supplied view that holds the option list. It stays null until set, and each read
     * through the checks below throws UninitializedPropertyAccessException while it is unset.
     */
    public ViewGroup conditionDetailsContainer;
    /**
     * Title TextViews from the last setConditions call, in data order, used to restyle all titles
     * whenever one opens or the list closes.
     */
    private final List<TextView> conditionViews;
    /**
     * Chosen option code per paramName. LinkedHashMap keeps the order in which names were first
     * chosen, and choosing again for a name overwrites its code. setConditions does not clear it,
     * so choices survive a rebuild.
     */
    private final Map<String, String> paramMap;
    /**
     * Optional listener that receives paramMap itself, not a copy, so it sees later changes to the
     * map.
     */
    private Function1<? super Map<String, String>, Unit> onConditionSelected;

    /**
     * Colour and icon lookups run before the null checks. All four constructors repeat the same
     * setup and lay children out horizontally.
     */
    public CLOSMotorOilConditionView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        titleColor = getResources().getColor(R.color.cl_title_color);
        subTitleColor = getResources().getColor(R.color.cl_sub_title_color);
        blueColor = getResources().getColor(R.color.cl_blue);
        unselectedColor = Color.parseColor("#999999");
        checkIcon = getResources().getDrawable(R.drawable.clos_svg_icon_check);
        conditionViews = (List) new ArrayList();
        paramMap = (Map) new LinkedHashMap();
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        setOrientation(HORIZONTAL);
    }

    /**
     * Throws UninitializedPropertyAccessException when no container has been set.
     */
    public final ViewGroup getConditionDetailsContainer() {
        ViewGroup viewGroup = this.conditionDetailsContainer;
        if (viewGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionDetailsContainer");
        }
        return viewGroup;
    }

    public final void setConditionDetailsContainer(ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "<set-?>");
        this.conditionDetailsContainer = viewGroup;
    }

    /**
     * Returns the live map that option clicks write into, so callers share its state.
     */
    public final Map<String, String> getParamMap() {
        return this.paramMap;
    }

    public final Function1<Map<String, String>, Unit> getOnConditionSelected() {
        return (Function1) this.onConditionSelected;
    }

    public final void setOnConditionSelected(Function1<? super Map<String, String>, Unit> function1) {
        this.onConditionSelected = function1;
    }

    /**
     * Rebuilds the bar from scratch: old titles are dropped and one inflated row is added per
     * result, in list order. An empty list leaves the bar empty.
     */
    public final void setConditions(List<CLOSMotorOilConditionsResult> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.conditionViews.clear();
        if (getChildCount() > 0) {
            removeAllViews();
        }
        for (CLOSMotorOilConditionsResult oilConditionData : data) {
            // Inflated without attaching, so the row's own layout params apply when addView adds
            // it below.
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.clos_widget_motor_oil_condition, (ViewGroup) this, false);
            View findViewById = inflate.findViewById(R.id.clos_motor_oil_condition_tv);
            Intrinsics.checkExpressionValueIsNotNull((Object) findViewById, "conditionRowView.findVie…s_motor_oil_condition_tv)");
            TextView conditionTitleView = (TextView) findViewById;
            conditionTitleView.setText(oilConditionData.getName());
            this.conditionViews.add(conditionTitleView);
            // The click listener sits on the title TextView, not on the whole inflated row.
            conditionTitleView.setOnClickListener(new ConditionClickListener(conditionTitleView, oilConditionData, this));
            addView(inflate);
        }
        // The dismiss listener is attached only if the container was set before this call; a
        // container set later gets no click-to-close behaviour from here.
        if (this.conditionDetailsContainer != null) {
            ViewGroup viewGroup = this.conditionDetailsContainer;
            if (viewGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("conditionDetailsContainer");
            }
            // Taps that reach the container itself close the list and reset every title.
            viewGroup.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    hideDetails();
                }
            });
        }
    }

    /**
     * Closes the option list and returns every title to its resting style, including clearing the
     * selected flag. Throws if no container is set.
     */
    public final void hideDetails() {
        ViewGroup viewGroup = this.conditionDetailsContainer;
        if (viewGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionDetailsContainer");
        }
        viewGroup.setVisibility(GONE);
        for (TextView it : this.conditionViews) {
            applyUnselectedStyle(it);
        }
    }

    /**
     * Replaces whatever the container held with this one view and makes it visible, so only one
     * option list shows at a time.
     */
    private final void showDetails(View view) {
        ViewGroup viewGroup = this.conditionDetailsContainer;
        if (viewGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionDetailsContainer");
        }
        viewGroup.removeAllViews();
        ViewGroup viewGroup2 = this.conditionDetailsContainer;
        if (viewGroup2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionDetailsContainer");
        }
        viewGroup2.addView(view);
        ViewGroup viewGroup3 = this.conditionDetailsContainer;
        if (viewGroup3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionDetailsContainer");
        }
        viewGroup3.setVisibility(VISIBLE);
    }

    /**
     * Highlights the tapped title, resets all others, then opens its options. Titles are matched
     * by equals, which for views is identity.
     */
    private final void selectCondition(TextView view, CLOSMotorOilConditionsResult bean) {
        View detailsView;
        Iterable iterable = this.conditionViews;
        for (Object next : iterable) {
            TextView it = (TextView) next;
            if (Intrinsics.areEqual((Object) it, (Object) view)) {
                setSelectedView(it);
            } else {
                applyUnselectedStyle(it);
            }
        }
        // A result with no option list still opens the container, holding an empty placeholder
        // View.
        if (bean.getList() != null) {
            detailsView = createDetailsList(bean.getList(), bean.getParamName(), view);
        } else {
            detailsView = new View(getContext());
        }
        showDetails(detailsView);
    }

    /**
     * Applies blue text and a blue tint to any compound drawables from the row layout. Unlike
     * applyUnselectedStyle, it leaves the view's selected flag unchanged.
     */
    private final void setSelectedView(TextView textView) {
        textView.setTextColor(this.blueColor);
        // getCompoundDrawablesRelative returns the start, top, end and bottom slots; empty slots
        // are null and skipped.
        for (Drawable drawable : textView.getCompoundDrawablesRelative()) {
            if (drawable != null) {
                DrawableCompat.setTint(drawable, this.blueColor);
            }
        }
    }

    private final void applyUnselectedStyle(TextView textView) {
        textView.setTextColor(this.titleColor);
        for (Drawable drawable : textView.getCompoundDrawablesRelative()) {
            if (drawable != null) {
                DrawableCompat.setTint(drawable, this.unselectedColor);
            }
        }
        textView.setSelected(false);
    }

    /**
     * Builds a new RecyclerView each time a title opens. The adapter works on the given list
     * directly, so the selection flags it sets land on those model objects. If the same models
     * come back on the next open, the earlier choice shows again.
     */
    private final ViewGroup createDetailsList(List<CLOSMotorOilConditionModel> data, String paramName, TextView conditionTitleTv) {
        RecyclerView detailRecyclerView = new RecyclerView(getContext());
        detailRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        detailRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        detailRecyclerView.addItemDecoration(new CLOSLineDividerDecoration(1, getResources().getColor(R.color.cl_separator_color)));
        detailRecyclerView.setAdapter(new ConditionAdapter(data, paramName, conditionTitleTv));
        // Nested scrolling is turned off so the list takes no part in a scrolling parent's nested
        // scroll.
        detailRecyclerView.setNestedScrollingEnabled(false);
        return detailRecyclerView;
    }


    /**
     * An inner class, so its rows can read paramMap, the listener and the style helpers of the
     * enclosing bar. The raw Adapter type is why onBindViewHolder casts the holder.
     */
    private final class ConditionAdapter extends RecyclerView.Adapter {

        private final List<CLOSMotorOilConditionModel> items;
        private final String paramName;
        /**
         * The title whose text is replaced by the chosen option's name.
         */
        private final TextView conditionTitleView;

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((CLOSConditionItemViewHolder) holder, position);
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public final String getParamName() {
            return this.paramName;
        }

        public final TextView getConditionTitleView() {
            return this.conditionTitleView;
        }

        /**
         * The row layout's root becomes the holder's TextView, so it must be a TextView.
         */
        public CLOSConditionItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clos_row_condition_item, parent, false);
            Intrinsics.checkExpressionValueIsNotNull((Object) view, "LayoutInflater.from(pare…  false\n                )");
            return new CLOSConditionItemViewHolder(view);
        }

        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Styles the row from model.isSelected on every bind. Both branches are needed because a
         * recycled holder may still carry the check icon from another row.
         */
        public void bindItem(CLOSConditionItemViewHolder holder, int position) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            CLOSMotorOilConditionModel model = (CLOSMotorOilConditionModel) this.items.get(position);
            if (model.isSelected()) {
                applyCheckedStyle(CLOSMotorOilConditionView.this, holder.getTextView());
            } else {
                applyNormalStyle(CLOSMotorOilConditionView.this, holder.getTextView());
            }
            holder.getTextView().setText(model.getName());
            // Order matters here. The map is updated before the listener runs, so the listener
            // sees the new code. The title and selection change afterwards, and hideDetails runs
            // last and resets every title's colour, including the one just relabelled.
            holder.getTextView().setOnClickListener(new OnClickListener() {
                public final void onClick(View view) {
                    // With a null paramName nothing is stored, yet the listener still fires with
                    // the map as it was.
                    if (ConditionAdapter.this.getParamName() != null) {
                        getParamMap().put(ConditionAdapter.this.getParamName(), model.getCode());
                    }
                    Function1<Map<String, String>, Unit> onConditionSelected = getOnConditionSelected();
                    if (onConditionSelected != null) {
                        onConditionSelected.invoke(getParamMap());
                    }
                    ConditionAdapter.this.getConditionTitleView().setText(model.getName());
                    model.setSelected(true);
                    applyCheckedStyle(CLOSMotorOilConditionView.this, holder.getTextView());
                    // Example: options A checked, B unchecked and C checked, with B tapped at
                    // position 1. B is marked checked above, then selectItem unchecks A and C and
                    // refreshes rows 0 and 2.
                    selectItem(ConditionAdapter.this, position);
                    hideDetails();
                }
            });
        }

        public ConditionAdapter(List<CLOSMotorOilConditionModel> data, String paramName, TextView conditionTitleTv) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            Intrinsics.checkParameterIsNotNull(conditionTitleTv, "conditionTitleTv");
            items = data;
            this.paramName = paramName;
            conditionTitleView = conditionTitleTv;
        }

        /**
         * Takes the adapter to act on as a parameter; the click handler passes this same adapter.
         */
        public final void selectItem(ConditionAdapter adapter, int position) {
            adapter.clearOtherSelections(position);
        }

        // Deselects every item except the one at index.
        private final void clearOtherSelections(int index) {
            // Only rows that are currently selected and not at index are changed and refreshed, so
            // untouched rows are not rebound. The negative-counter check throws if the count wraps
            // past Integer.MAX_VALUE.
            int i = 0;
            for (Object next : (Iterable) this.items) {
                int nextIndex = i + 1;
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                CLOSMotorOilConditionModel dataBean = (CLOSMotorOilConditionModel) next;
                if (!(i == index || !dataBean.isSelected())) {
                    dataBean.setSelected(false);
                    notifyItemChanged(i);
                }
                i = nextIndex;
            }
        }
    }

    public CLOSMotorOilConditionView(Context context) {
        super(context);
        titleColor = getResources().getColor(R.color.cl_title_color);
        subTitleColor = getResources().getColor(R.color.cl_sub_title_color);
        blueColor = getResources().getColor(R.color.cl_blue);
        unselectedColor = Color.parseColor("#999999");
        checkIcon = getResources().getDrawable(R.drawable.clos_svg_icon_check);
        conditionViews = (List) new ArrayList();
        paramMap = (Map) new LinkedHashMap();
        Intrinsics.checkParameterIsNotNull(context, "context");
        setOrientation(HORIZONTAL);
    }

    public CLOSMotorOilConditionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        titleColor = getResources().getColor(R.color.cl_title_color);
        subTitleColor = getResources().getColor(R.color.cl_sub_title_color);
        blueColor = getResources().getColor(R.color.cl_blue);
        unselectedColor = Color.parseColor("#999999");
        checkIcon = getResources().getDrawable(R.drawable.clos_svg_icon_check);
        conditionViews = (List) new ArrayList();
        paramMap = (Map) new LinkedHashMap();
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        setOrientation(HORIZONTAL);
    }

    public CLOSMotorOilConditionView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        titleColor = getResources().getColor(R.color.cl_title_color);
        subTitleColor = getResources().getColor(R.color.cl_sub_title_color);
        blueColor = getResources().getColor(R.color.cl_blue);
        unselectedColor = Color.parseColor("#999999");
        checkIcon = getResources().getDrawable(R.drawable.clos_svg_icon_check);
        conditionViews = (List) new ArrayList();
        paramMap = (Map) new LinkedHashMap();
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        setOrientation(HORIZONTAL);
    }

    /**
     * Public static bridges to private methods: the adapter uses the two styling ones, and
     * ConditionClickListener uses handleConditionClick.
     */
    public static final void applyCheckedStyle(CLOSMotorOilConditionView view, TextView textView) {
        view.applyCheckedIcon(textView);
    }

    public static final void handleConditionClick(CLOSMotorOilConditionView view, TextView textView, CLOSMotorOilConditionsResult result) {
        view.selectCondition(textView, result);
    }

    public static final void applyNormalStyle(CLOSMotorOilConditionView view, TextView textView) {
        view.applyPlainText(textView);
    }

    /**
     * Checked option: blue text and the check icon in the right-hand slot, replacing any other
     * compound drawables.
     */
    private final void applyCheckedIcon(TextView textView) {
        textView.setTextColor(this.blueColor);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.checkIcon, null);
    }

    /**
     * Unchecked option: sub-title colour with all four compound drawable slots cleared, which also
     * strips a check icon left on a recycled row.
     */
    private final void applyPlainText(TextView textView) {
        textView.setTextColor(this.subTitleColor);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }



}

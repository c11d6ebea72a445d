/*
 * Builds a horizontal strip of equal-width tabs, one per RankCondition, and shows the chosen tab's
 * ConditionFilterView in an outside FrameLayout used as a drop-down panel. setData creates a tab
 * and a filter view for each condition, and stores the filter views in contentViews at the same
 * index as their tab. Tapping a tab makes it the single selected tab (checked and bold) and swaps
 * the panel's content; tapping it again closes the panel. Picking an option in a filter closes the
 * panel, passes the choice to the callback and relabels the tab. The callback is called without a
 * null check, so setCheckedCallBack must come before any option is picked; without a container,
 * tabs still toggle but no panel appears.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.ConditionInfo;
import cn.branonex.baojia.model.ConditionItem;
import cn.branonex.baojia.model.RankCondition;

import java.util.ArrayList;
import java.util.List;

public final class ConditionView extends LinearLayout {

    private Function2<? super ConditionItem, ? super String, Unit> checkedCallback;
    /**
     * Filter views in the same order as the tabs; each tab's click listener reads the entry at its
     * own index.
     */
    private ArrayList<View> contentViews;
    private FrameLayout contentContainer;
    /**
     * The open tab, or null when none is open; at most one tab is checked and bold at a time.
     */
    private CheckedTextView selectedView;

    public ConditionView(Context context) {
        super(context);
        initViews();
    }

    public ConditionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public ConditionView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews();
    }

    private void initViews() {
        this.contentViews = new ArrayList<>();
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Appends to both the tabs and contentViews without clearing either, so a second call adds
     * more tabs while each list keeps its pairing by index.
     */
    public final void setData(List<RankCondition> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            RankCondition rankCondition = list.get(i);
            // Inflated without a parent, so the item root's XML layout params are dropped; they
            // are set explicitly before addView below.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.bj_widget_condition_view, (ViewGroup) null);
            CheckedTextView textView = (CheckedTextView) itemView.findViewById(R.id.ctv_text);
            ConditionInfo condition_info = rankCondition.getCondition_info();
            // A missing ConditionInfo leaves the tab with null, shown as empty text.
            textView.setText(condition_info != null ? condition_info.getCondition_name() : null);

            // A local class captures this iteration's rankCondition and textView, so each tab gets
            // its own handler.
            final class OptionSelectHandler implements Function2<ConditionItem, String, Unit> {

                @Override
                public Unit invoke(ConditionItem conditionItem, String label) {
                    select(conditionItem, label);
                    return Unit.INSTANCE;
                }

                public final void select(ConditionItem conditionItem, String label) {
                    // Order matters: the panel closes and the tab is unchecked first, then the
                    // callback runs, then the label is read from the current selection; a null
                    // selection leaves the label unchanged.
                    ConditionView.this.resetSelectionState();
                    ConditionView.this.checkedCallback.invoke(conditionItem, label);
                    ConditionItem currentSelect = rankCondition.getCurrentSelect();
                    if (currentSelect != null) {
                        // "-1" stands for no choice, so the tab shows the condition's own name again
                        if (TextUtils.equals("-1", currentSelect.getValue())) {
                            ConditionInfo conditionInfo = rankCondition.getCondition_info();
                            textView.setText(conditionInfo != null ? conditionInfo.getCondition_name() : null);
                            return;
                        }
                        // Any other value shows the chosen item's name in place of the condition
                        // name.
                        textView.setText(currentSelect.getName());
                    }
                }
            }

            ConditionFilterView conditionFilterView = new ConditionFilterView(getContext());
            conditionFilterView.setConditions(new OptionSelectHandler(), rankCondition);
            this.contentViews.add(conditionFilterView);
            // A final copy of the loop index, which the click listener reads later.
            final int index = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The previous tab is cleared first; when it is the tapped tab itself, the
                    // toggle below then closes the panel.
                    CheckedTextView previous = ConditionView.this.selectedView;
                    if (previous != null) {
                        previous.setChecked(false);
                    }
                    CheckedTextView previousText = ConditionView.this.selectedView;
                    if (previousText != null) {
                        previousText.setTypeface(Typeface.defaultFromStyle(0));
                    }
                    // Tapping the open tab again closes it
                    ConditionView.this.selectedView = ConditionView.this.selectedView == textView ? null : textView;
                    if (ConditionView.this.selectedView != null) {
                        CheckedTextView current = ConditionView.this.selectedView;
                        if (current != null) {
                            current.setChecked(true);
                        }
                        CheckedTextView currentText = ConditionView.this.selectedView;
                        if (currentText != null) {
                            currentText.setTypeface(Typeface.defaultFromStyle(1));
                        }
                        // The entry at this tab's index is the filter built in the same loop
                        // iteration.
                        ConditionView.this.setCurrentContentView(ConditionView.this.contentViews.get(index));
                    } else {
                        ConditionView.this.hideContentView();
                    }
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the row; -2 is
            // WRAP_CONTENT for the height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2);
            layoutParams.weight = 1.0f;
            itemView.setLayoutParams(layoutParams);
            addView(itemView);
        }
    }

    /**
     * A tap that reaches the container closes the panel and clears the selected tab; passing null
     * makes showing and hiding do nothing.
     */
    public final void setConditionContentView(FrameLayout frameLayout) {
        this.contentContainer = frameLayout;
        if (frameLayout != null) {
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ConditionView.this.resetSelectionState();
                }
            });
        }
    }

    private final void hideContentView() {
        FrameLayout frameLayout = this.contentContainer;
        if (frameLayout != null) {
            frameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * removeAllViews runs first so the container holds one filter at a time, and a filter shown
     * again is no longer a child, so addView does not throw IllegalStateException for a view that
     * already has a parent.
     */
    private final void setCurrentContentView(View view) {
        FrameLayout frameLayout = this.contentContainer;
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            frameLayout.addView(view);
            frameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by container taps and option selection; leaving selectedView null means the next tap
     * on any tab opens it instead of closing it.
     */
    private final void resetSelectionState() {
        CheckedTextView checkedTextView = this.selectedView;
        if (checkedTextView != null) {
            checkedTextView.setChecked(false);
        }
        CheckedTextView selectedText = this.selectedView;
        if (selectedText != null) {
            selectedText.setTypeface(Typeface.defaultFromStyle(0));
        }
        this.selectedView = null;
        hideContentView();
    }

    /**
     * Receives the chosen ConditionItem and the label string from the filter view.
     */
    public final void setCheckedCallBack(Function2<? super ConditionItem, ? super String, Unit> onCheck) {
        this.checkedCallback = onCheck;
    }
}

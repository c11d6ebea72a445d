/*
 * Shows up to five checkable text options for one ranking condition and keeps one of them
 * selected. bind copies the names of the first five items in the condition's list onto the five
 * option views. It also gives each view a listener that holds that item, the condition and a
 * callback. A tap goes from the listener through onItemSelected to selectCondition, which logs the
 * choice, moves the checked mark, updates the condition's current selection and then runs the
 * callback. The fields selectedItem and selectedCondition hold the last choice so that refresh can
 * later copy that item's checked flag back onto its view.
 */
package cn.branonex.baojia.ui.filtercar.widget;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.ConditionInfo;
import cn.branonex.baojia.model.ConditionItem;
import cn.branonex.baojia.model.RankCondition;
import cn.branonex.baojia.stats.EventLogger;

import java.util.List;

public final class ConditionSortView extends ConditionBaseView {
    /**
     * The five option views, set by initViews in the constructor; every read below throws through
     * the Kotlin runtime check if one of them is still null.
     */
    private CheckedTextView firstItem;
    private CheckedTextView secondItem;
    private CheckedTextView thirdItem;
    private CheckedTextView fourthItem;
    private CheckedTextView fifthItem;
    /**
     * The view last ticked by selectCondition, or null before any tap; it is the view unchecked on
     * the next tap and the one refresh updates.
     */
    private CheckedTextView selectedItem;
    /**
     * The item tied to selectedItem; selectCondition sets both fields together, and refresh reads
     * this item's checked flag to update that view.
     */
    private ConditionItem selectedCondition;

    /**
     * The inflated layout is added to this view and its five CheckedTextView children are looked
     * up by id; the not-null checks throw at once if an id is absent from the layout, instead of
     * failing later on first use.
     */
    private final void initViews() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.bj_widget_sort_cview, null);
        addView(inflate);
        View findViewById = inflate.findViewById(R.id.ctv_1);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "inflate.findViewById(R.id.ctv_1)");
        this.firstItem = (CheckedTextView) findViewById;
        View findViewById2 = inflate.findViewById(R.id.ctv_2);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "inflate.findViewById(R.id.ctv_2)");
        this.secondItem = (CheckedTextView) findViewById2;
        View findViewById3 = inflate.findViewById(R.id.ctv_3);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "inflate.findViewById(R.id.ctv_3)");
        this.thirdItem = (CheckedTextView) findViewById3;
        View findViewById4 = inflate.findViewById(R.id.ctv_4);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "inflate.findViewById(R.id.ctv_4)");
        this.fourthItem = (CheckedTextView) findViewById4;
        View findViewById5 = inflate.findViewById(R.id.ctv_5);
        Intrinsics.checkExpressionValueIsNotNull(findViewById5, "inflate.findViewById(R.id.ctv_5)");
        this.fifthItem = (CheckedTextView) findViewById5;
    }

    /**
     * initViews runs here so the five option fields are set before bind or any of the static
     * getters can read them.
     */
    public ConditionSortView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Index i counts items in list order and picks the view: item 0 goes to firstItem, item 1 to
     * secondItem, and so on up to item 4. With seven items, all five views are filled, and items 5
     * and 6 match no case, so they are skipped. A null list leaves every view as it was. Views are
     * made visible here but never hidden, so a view shown by an earlier bind stays shown when a
     * later list is shorter.
     */
    @Override
    public void bind(final RankCondition info, final Function0<Unit> onClick) {
        Intrinsics.checkParameterIsNotNull(info, "info");
        Intrinsics.checkParameterIsNotNull(onClick, "onClick");
        List<ConditionItem> condition_list = info.getCondition_list();
        if (condition_list != null) {
            // i rises once for every item, including those past index 4, so the position in the
            // list always decides the view.
            int i = 0;
            for (Object obj : condition_list) {
                ConditionItem conditionItem = (ConditionItem) obj;
                switch (i) {
                    case 0:
                        // Each case shows the view, sets the item's name as its text and sets a
                        // new listener, which replaces the one from any earlier bind, so a tap
                        // acts on the item and condition passed most recently.
                        CheckedTextView checkedTextView = this.firstItem;
                        if (checkedTextView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("");
                        }
                        checkedTextView.setVisibility(View.VISIBLE);
                        CheckedTextView checkedTextView2 = this.firstItem;
                        if (checkedTextView2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("");
                        }
                        checkedTextView2.setText(conditionItem.getName());
                        CheckedTextView checkedTextView3 = this.firstItem;
                        if (checkedTextView3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("");
                        }
                        checkedTextView3.setOnClickListener(new FirstItemListener(conditionItem, this, info, onClick));
                        break;
                    case 1:
                        CheckedTextView checkedTextView4 = this.secondItem;
                        if (checkedTextView4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("");
                        }
                        checkedTextView4.setVisibility(View.VISIBLE);
                        CheckedTextView checkedTextView5 = this.secondItem;
                        if (checkedTextView5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("");
                        }
                        checkedTextView5.setText(conditionItem.getName());
                        CheckedTextView checkedTextView6 = this.secondItem;
                        if (checkedTextView6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("");
                        }
                        checkedTextView6.setOnClickListener(new SecondItemListener(conditionItem, this, info, onClick));
                        break;
                    case 2:
                        CheckedTextView checkedTextView7 = this.thirdItem;
                        if (checkedTextView7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("");
                        }
                        checkedTextView7.setVisibility(View.VISIBLE);
                        CheckedTextView checkedTextView8 = this.thirdItem;
                        if (checkedTextView8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("");
                        }
                        checkedTextView8.setText(conditionItem.getName());
                        CheckedTextView checkedTextView9 = this.thirdItem;
                        if (checkedTextView9 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("");
                        }
                        checkedTextView9.setOnClickListener(new ThirdItemListener(conditionItem, this, info, onClick));
                        break;
                    case 3:
                        CheckedTextView checkedTextView10 = this.fourthItem;
                        if (checkedTextView10 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("");
                        }
                        checkedTextView10.setVisibility(View.VISIBLE);
                        CheckedTextView checkedTextView11 = this.fourthItem;
                        if (checkedTextView11 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("");
                        }
                        checkedTextView11.setText(conditionItem.getName());
                        CheckedTextView checkedTextView12 = this.fourthItem;
                        if (checkedTextView12 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("");
                        }
                        checkedTextView12.setOnClickListener(new FourthItemListener(conditionItem, this, info, onClick));
                        break;
                    case 4:
                        CheckedTextView checkedTextView13 = this.fifthItem;
                        if (checkedTextView13 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("");
                        }
                        checkedTextView13.setVisibility(View.VISIBLE);
                        CheckedTextView checkedTextView14 = this.fifthItem;
                        if (checkedTextView14 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("");
                        }
                        checkedTextView14.setText(conditionItem.getName());
                        CheckedTextView checkedTextView15 = this.fifthItem;
                        if (checkedTextView15 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("");
                        }
                        checkedTextView15.setOnClickListener(new FifthItemListener(conditionItem, this, info, onClick));
                        break;
                }
                i++;
            }
        }
    }

    // Logs the choice, moves the checked state to the tapped view and marks the item as the current selection.
    private final void selectCondition(CheckedTextView checkedTextView, RankCondition rankCondition, ConditionItem conditionItem, Function0<Unit> function0) {
        ConditionInfo condition_info = rankCondition.getCondition_info();
        // The logged value is the condition's name, an underscore and the item's name; with no
        // condition info, Java string joining gives "null_" followed by the item name.
        EventLogger.logEventWithValue(getContext(), "", (condition_info != null ? condition_info.getCondition_name() : null) + '_' + conditionItem.getName());
        // The old view is unchecked before the new one is checked, so tapping the option that is
        // already selected unchecks it and checks it again, leaving it checked.
        CheckedTextView checkedTextView2 = this.selectedItem;
        if (checkedTextView2 != null) {
            checkedTextView2.setChecked(false);
        }
        this.selectedItem = checkedTextView;
        if (checkedTextView != null) {
            checkedTextView.setChecked(true);
        }
        // Both flags are cleared on the condition's previous selection before it is replaced, so
        // the old item no longer counts once another item becomes current; preChecked is the flag
        // that ResultNumberView reads when it builds its query values.
        ConditionItem currentSelect = rankCondition.getCurrentSelect();
        if (currentSelect != null) {
            currentSelect.setChecked(false);
        }
        ConditionItem currentSelect2 = rankCondition.getCurrentSelect();
        if (currentSelect2 != null) {
            currentSelect2.setPreChecked(false);
        }
        // The new item is stored on the condition first, and the flags are then set on whatever
        // getCurrentSelect returns.
        rankCondition.setCurrentSelect(conditionItem);
        ConditionItem currentSelect3 = rankCondition.getCurrentSelect();
        if (currentSelect3 != null) {
            currentSelect3.setChecked(true);
        }
        ConditionItem currentSelect4 = rankCondition.getCurrentSelect();
        if (currentSelect4 != null) {
            currentSelect4.setPreChecked(true);
        }
        this.selectedCondition = conditionItem;
        // The callback runs last, after both the view and the model show the new choice, so any
        // code it triggers reads the updated state.
        function0.invoke();
    }

    /**
     * Copies the checked flag of the last chosen item onto its view, for example unticking the
     * view after other code has cleared that item's flag; before the first tap both fields are
     * null and nothing changes.
     */
    @Override
    public void refresh() {
        ConditionItem conditionItem = this.selectedCondition;
        if (conditionItem != null) {
            CheckedTextView checkedTextView = this.selectedItem;
            if (checkedTextView != null) {
                checkedTextView.setChecked(conditionItem.isChecked());
            }
        }
    }

    /**
     * Click handler for the first option; on a tap it passes firstItem itself, not the clicked
     * view argument, to onItemSelected, together with the item, condition and callback it received
     * in bind.
     */
    static final class FirstItemListener implements View.OnClickListener {
        final ConditionItem item;
        final ConditionSortView sortView;
        final RankCondition info;
        final Function0<Unit> onClick;


        @Override
        public final void onClick(View view) {
            ConditionSortView conditionSortView = this.sortView;
            ConditionSortView.onItemSelected(conditionSortView, ConditionSortView.getFirstItem(conditionSortView), this.info, this.item, this.onClick);
        }

        FirstItemListener(ConditionItem conditionItem, ConditionSortView conditionSortView, RankCondition rankCondition, Function0<Unit> function0) {
            this.item = conditionItem;
            this.sortView = conditionSortView;
            this.info = rankCondition;
            this.onClick = function0;
        }
    }

    /**
     * Static bridge that lets the nested listener classes run the private selectCondition for the
     * given view.
     */
    public static final void onItemSelected(
            ConditionSortView conditionSortView,
            CheckedTextView checkedTextView,
            RankCondition rankCondition,
            ConditionItem conditionItem,
            Function0<Unit> function0) {
        conditionSortView.selectCondition(checkedTextView, rankCondition, conditionItem, function0);
    }

    /**
     * Static bridge that returns firstItem to FirstItemListener; it throws if the field is still
     * null, which cannot happen once the constructor has run initViews.
     */
    public static final CheckedTextView getFirstItem(
            ConditionSortView conditionSortView) {
        CheckedTextView checkedTextView = conditionSortView.firstItem;
        if (checkedTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        }
        return checkedTextView;
    }

    /**
     * Works like FirstItemListener but acts on secondItem, so a tap selects the second item of the
     * list passed to bind.
     */
    static final class SecondItemListener implements View.OnClickListener {
        final ConditionItem item;
        final ConditionSortView sortView;
        final RankCondition info;
        final Function0<Unit> onClick;


        @Override
        public final void onClick(View view) {
            ConditionSortView conditionSortView = this.sortView;
            ConditionSortView.onItemSelected(conditionSortView, ConditionSortView.getSecondItem(conditionSortView), this.info, this.item, this.onClick);
        }

        SecondItemListener(ConditionItem conditionItem, ConditionSortView conditionSortView, RankCondition rankCondition, Function0<Unit> function0) {
            this.item = conditionItem;
            this.sortView = conditionSortView;
            this.info = rankCondition;
            this.onClick = function0;
        }
    }

    /**
     * Returns secondItem for SecondItemListener, with the same null check as getFirstItem.
     */
    public static final CheckedTextView getSecondItem(
            ConditionSortView conditionSortView) {
        CheckedTextView checkedTextView = conditionSortView.secondItem;
        if (checkedTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        }
        return checkedTextView;
    }

    /**
     * Works like FirstItemListener but acts on thirdItem and the third item of the list.
     */
    static final class ThirdItemListener implements View.OnClickListener {
        final ConditionItem item;
        final ConditionSortView sortView;
        final RankCondition info;
        final Function0<Unit> onClick;


        @Override
        public final void onClick(View view) {
            ConditionSortView conditionSortView = this.sortView;
            ConditionSortView.onItemSelected(conditionSortView, ConditionSortView.getThirdItem(conditionSortView), this.info, this.item, this.onClick);
        }

        ThirdItemListener(ConditionItem conditionItem, ConditionSortView conditionSortView, RankCondition rankCondition, Function0<Unit> function0) {
            this.item = conditionItem;
            this.sortView = conditionSortView;
            this.info = rankCondition;
            this.onClick = function0;
        }
    }

    /**
     * Returns thirdItem for ThirdItemListener, with the same null check as getFirstItem.
     */
    public static final CheckedTextView getThirdItem(
            ConditionSortView conditionSortView) {
        CheckedTextView checkedTextView = conditionSortView.thirdItem;
        if (checkedTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        }
        return checkedTextView;
    }

    /**
     * Works like FirstItemListener but acts on fourthItem and the fourth item of the list.
     */
    static final class FourthItemListener implements View.OnClickListener {
        final ConditionItem item;
        final ConditionSortView sortView;
        final RankCondition info;
        final Function0<Unit> onClick;


        @Override
        public final void onClick(View view) {
            ConditionSortView conditionSortView = this.sortView;
            ConditionSortView.onItemSelected(conditionSortView, ConditionSortView.getFourthItem(conditionSortView), this.info, this.item, this.onClick);
        }

        FourthItemListener(ConditionItem conditionItem, ConditionSortView conditionSortView, RankCondition rankCondition, Function0<Unit> function0) {
            this.item = conditionItem;
            this.sortView = conditionSortView;
            this.info = rankCondition;
            this.onClick = function0;
        }
    }

    /**
     * Returns fourthItem for FourthItemListener, with the same null check as getFirstItem.
     */
    public static final CheckedTextView getFourthItem(
            ConditionSortView conditionSortView) {
        CheckedTextView checkedTextView = conditionSortView.fourthItem;
        if (checkedTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        }
        return checkedTextView;
    }

    /**
     * Works like FirstItemListener but acts on fifthItem and the fifth item of the list, the last
     * one bind shows.
     */
    static final class FifthItemListener implements View.OnClickListener {
        final ConditionItem item;
        final ConditionSortView sortView;
        final RankCondition info;
        final Function0<Unit> onClick;


        @Override
        public final void onClick(View view) {
            ConditionSortView conditionSortView = this.sortView;
            ConditionSortView.onItemSelected(conditionSortView, ConditionSortView.getFifthItem(conditionSortView), this.info, this.item, this.onClick);
        }

        FifthItemListener(ConditionItem conditionItem, ConditionSortView conditionSortView, RankCondition rankCondition, Function0<Unit> function0) {
            this.item = conditionItem;
            this.sortView = conditionSortView;
            this.info = rankCondition;
            this.onClick = function0;
        }
    }

    /**
     * Returns fifthItem for FifthItemListener, with the same null check as getFirstItem.
     */
    public static final CheckedTextView getFifthItem(
            ConditionSortView conditionSortView) {
        CheckedTextView checkedTextView = conditionSortView.fifthItem;
        if (checkedTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        }
        return checkedTextView;
    }
}

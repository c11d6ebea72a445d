/*
 * Shows a RankCondition's items as a wrap-around row of single-choice chips and reports taps to a
 * callback the caller supplies. setConditions stores the callback and condition data, clears the
 * flex layout and adds one ConditionItemView per item. Each chip is bound to a function object
 * that routes its click through handleClick into selectCondition. selectCondition tracks the last
 * checked chip, unchecks it when another is chosen, records the choice on the condition data and
 * calls the callback with the item and the condition's name.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.ConditionItem;
import cn.branonex.baojia.model.RankCondition;

import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public final class ConditionFilterView extends FrameLayout {
    private FlexboxLayout fblayout;
    private View mainView;
    /**
     * Chip checked by the last selection. It is null until the first tap and is compared by
     * identity to detect a repeat tap on the same chip.
     */
    private CheckedTextView selectedView;
    /**
     * Set by setConditions. It receives the tapped item and the condition name, or null. A
     * selection made before setConditions throws because this is unset.
     */
    private Function2<? super ConditionItem, ? super String, Unit> onSelect;
    private RankCondition conditionData;
    private View maskView;

    public ConditionFilterView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflates the content layout attached to this view, then looks up the flex container and mask
     * view inside it. It runs from the constructor, so both are ready before setConditions is
     * called.
     */
    private final void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bj_widget_condition_content, (ViewGroup) this, true);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(cont\u2026tion_content, this, true)");
        this.mainView = view;
        if (mainView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainView");
        }
        View view1 = view.findViewById(R.id.fb_layout);
        Intrinsics.checkNotNullExpressionValue(view1, "mainView.findViewById(R.id.fb_layout)");
        this.fblayout = (FlexboxLayout) view1;
        View view2 = mainView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainView");
        }
        View view3 = view2.findViewById(R.id.mask_view);
        Intrinsics.checkNotNullExpressionValue(view3, "mainView.findViewById(R.id.mask_view)");
        this.maskView = view3;
    }

    /**
     * Replaces any earlier chips: the layout is emptied first, so a second call with new data
     * rebuilds the row instead of appending to it. A null condition list leaves the layout empty.
     */
    public final void setConditions(Function2<? super ConditionItem, ? super String, Unit> select, RankCondition info) {
        Intrinsics.checkNotNullParameter(select, "select");
        Intrinsics.checkNotNullParameter(info, "info");
        this.onSelect = select;
        this.conditionData = info;
        FlexboxLayout layout = fblayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fblayout");
        }
        layout.removeAllViews();
        List<ConditionItem> mCondition_list = info.getCondition_list();
        if (mCondition_list != null) {
            for (ConditionItem item : mCondition_list) {
                ConditionItemView view = new ConditionItemView(getContext());

                // Function reference to selectCondition, passed to each item view as its click callback
                final class OnClickReference extends FunctionReference implements Function2 {
                    @Override
                    public Object invoke(Object o, Object o1) {
                        invoke((ConditionItem) o, (CheckedTextView) o1);
                        return Unit.INSTANCE;
                    }

                    /**
                     * Forwards a chip click, with its item and CheckedTextView, to the bound
                     * filter view through the static handleClick bridge.
                     */
                    public final void invoke(ConditionItem p1, CheckedTextView p2) {
                        Intrinsics.checkNotNullParameter(p1, "p1");
                        Intrinsics.checkNotNullParameter(p2, "p2");
                        ConditionFilterView.handleClick((ConditionFilterView) receiver, p1, p2);
                    }

                    /**
                     * Declares arity 2 and binds the filter view as receiver; invoke casts that
                     * receiver back.
                     */
                    OnClickReference(ConditionFilterView filterView) {
                        super(2, filterView);
                    }

                    @Override
                    public final KDeclarationContainer getOwner() {
                        return Reflection.getOrCreateKotlinClass(ConditionFilterView.class);
                    }

                    @Override
                    public final String getName() {
                        return "onClick";
                    }

                    @Override
                    public final String getSignature() {
                        return "onClick(Lcn/branonex/baojia/model/ConditionItem;Landroid/widget/CheckedTextView;)V";
                    }
                }
                // Each chip gets its own function object bound to this view, so every chip click
                // lands in selectCondition.
                view.bind(item, new OnClickReference(this));
                FlexboxLayout itemLayout = fblayout;
                if (itemLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fblayout");
                }
                itemLayout.addView(view);
            }
        }
    }

    /**
     * Static bridge that lets the nested function class reach the private selectCondition.
     */
    public static final void handleClick(ConditionFilterView target, ConditionItem t, CheckedTextView view) {
        target.selectCondition(t, view);
    }

    /**
     * Example: tapping chip A and then chip B unchecks A, checks B, stores B as the current pick
     * and fires the callback twice. Tapping B again fires the callback once more with B's item,
     * but changes neither the checked state nor the current selection.
     */
    private final void selectCondition(ConditionItem t, CheckedTextView view) {
        if (selectedView != null) {
            // A repeat tap on the already checked chip only re-reports the selection and returns
            // early.
            if (view == selectedView) {
                Function2<? super ConditionItem, ? super String, Unit> listener = onSelect;
                if (listener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onSelect");
                }
                // The second argument is the condition's name, or null when the data or its
                // condition_info is absent.
                listener.invoke(t, conditionData != null && conditionData.getCondition_info() != null
                        ? conditionData.getCondition_info().getCondition_name() : null);
                return;
            } else {
                selectedView.setChecked(false);
            }
        }
        if (conditionData != null) {
            // Records the chosen item on the RankCondition passed to setConditions.
            conditionData.setCurrentSelect(t);
        }
        // The new chip is checked and remembered before the callback runs, so the next tap on
        // another chip can uncheck it.
        view.setChecked(true);
        selectedView = view;
        Function2<? super ConditionItem, ? super String, Unit> listener = onSelect;
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onSelect");
        }
        listener.invoke(t, conditionData != null && conditionData.getCondition_info() != null
                ? conditionData.getCondition_info().getCondition_name() : null);
    }
}

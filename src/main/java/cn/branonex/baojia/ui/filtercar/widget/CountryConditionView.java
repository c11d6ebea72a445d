/*
 * Filter panel for one RankCondition, shown as tags in an EvTagSelectView with a ResultNumberView
 * button beneath. Each ConditionItem has a checked flag and a preChecked snapshot. refresh copies
 * checked into preChecked and rebinds the tags. A button tap copies preChecked back into checked
 * and then runs the callback given to bind. Every tag check logs an event built from the condition
 * and tag names and updates the button from the inherited lists. Until bind runs, the group and
 * callback are null, so refresh and taps only update the button.
 */
package cn.branonex.baojia.ui.filtercar.widget;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.ConditionInfo;
import cn.branonex.baojia.model.ConditionItem;
import cn.branonex.baojia.model.RankCondition;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.fragment.ask_result.widget.EvTagSelectView;

import java.util.Iterator;
import java.util.List;

public final class CountryConditionView extends ConditionBaseView {

    /**
     * The condition whose tags are shown. Null until bind.
     */
    private RankCondition conditionGroup;
    private EvTagSelectView tagsView;
    /**
     * The callback from bind. It runs after a button tap has reset the items' flags.
     */
    private Function0<Unit> clickCallback;
    private ResultNumberView btnView;

    public CountryConditionView(Context context) {
        super(context);
        initView();
    }

    private final void initView() {
        // Inflated with a null root and added on the last line of initView, after the base class's
        // background, so it is drawn above that background.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.bj_widget_country_cview, null);
        View findViewById = inflate.findViewById(R.id.ev_tag);
        Intrinsics.checkNotNullExpressionValue(findViewById, "inflate.findViewById(R.id.ev_tag)");
        tagsView = (EvTagSelectView) findViewById;
        View findViewById2 = inflate.findViewById(R.id.btn);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "inflate.findViewById(R.id.btn)");
        ResultNumberView view = (ResultNumberView) findViewById2;
        btnView = view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnView");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Reads the field on every tap, so the group from the latest bind is used.
                RankCondition conditionGroup = CountryConditionView.this.conditionGroup;
                if (conditionGroup != null) {
                    List<ConditionItem> conditionList = conditionGroup.getCondition_list();
                    if (conditionList != null) {
                        // 恢复为上次确认的选中状态
                        Iterator iterator = conditionList.iterator();
                        while (iterator.hasNext()) {
                            ConditionItem conditionItem = (ConditionItem) iterator.next();
                            conditionItem.setChecked(conditionItem.isPreChecked());
                        }
                    }
                }
                // Runs after the flags are reset, so the owner sees the items in their snapshot
                // state.
                Function0<Unit> clickCallback = CountryConditionView.this.clickCallback;
                if (clickCallback != null) {
                    clickCallback.invoke();
                }
            }
        });
        EvTagSelectView tagsView = this.tagsView;
        if (tagsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tagsView");
        }
        // Called once at construction, before any bind.
        tagsView.setPreCheckMode();
        addView(inflate);

    }

    @Override
    public void bind(final RankCondition info, Function0<Unit> onClick) {
        Intrinsics.checkNotNullParameter(info, "info");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        // Both fields are stored before the tags are bound. The button listener and refresh read
        // these fields.
        this.clickCallback = onClick;
        this.conditionGroup = info;
        EvTagSelectView tagsView = this.tagsView;
        if (tagsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tagsView");
        }

        // A local FunctionReference that stands in for a reference to onCheck. It lets the tag
        // view call the private method as a Function1, and getName and getSignature describe that
        // target.
        final class BindTagCheckReference extends FunctionReference implements Function1 {

            public Object invoke(Object p1) {
                this.onTagChecked((ConditionItem) p1);
                return Unit.INSTANCE;
            }

            public final void onTagChecked(ConditionItem p1) {
                Intrinsics.checkNotNullParameter(p1, "");
                CountryConditionView.this.onCheck(p1);
            }

            BindTagCheckReference(CountryConditionView target) {
                super(1, target);
            }

            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(CountryConditionView.class);
            }

            public final String getName() {
                return "onCheck";
            }

            public final String getSignature() {
                return "onCheck(Lcn/branonex/baojia/model/ConditionItem;)V";
            }

        }

        // Binds the tags with the rounded selector drawable. Every tag check is routed to onCheck.
        tagsView.bindWithStyle(-1,
                R.drawable.bj_selector_e5eefc_rounded_rectangle, info, new BindTagCheckReference((CountryConditionView) this), false);
    }

    @Override
    public void refresh() {
        // Without a bound group, refresh skips the snapshot and the rebinding, but it still
        // updates the button.
        if (conditionGroup != null) {
            RankCondition conditionGroup = this.conditionGroup;
            if (conditionGroup != null) {
                List<ConditionItem> conditionList = conditionGroup.getCondition_list();
                if (conditionList != null) {
                    // 记录当前选中状态
                    Iterator iterator = conditionList.iterator();
                    // Example: an item with checked true and preChecked false ends with both true.
                    // A later button tap then sets checked back to true.
                    while (iterator.hasNext()) {
                        ConditionItem conditionItem = (ConditionItem) iterator.next();
                        conditionItem.setPreChecked(conditionItem.isChecked());
                    }
                }
            }

            EvTagSelectView tagsView = this.tagsView;
            if (tagsView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tagsView");
            }

            final class RefreshTagCheckReference extends FunctionReference implements Function1 {

                public Object invoke(Object p1) {
                    this.onTagChecked((ConditionItem) p1);
                    return Unit.INSTANCE;
                }

                public final void onTagChecked(ConditionItem p1) {
                    Intrinsics.checkNotNullParameter(p1, "");
                    CountryConditionView.this.onCheck(p1);
                }

                RefreshTagCheckReference(CountryConditionView target) {
                    super(1, target);
                }

                public final KDeclarationContainer getOwner() {
                    return Reflection.getOrCreateKotlinClass(CountryConditionView.class);
                }

                public final String getName() {
                    return "onCheck";
                }

                public final String getSignature() {
                    return "onCheck(Lcn/branonex/baojia/model/ConditionItem;)V";
                }
            }

            // Rebinds the tag view from the same group once the snapshot loop has run.
            tagsView.bindWithStyle(-1,
                    R.drawable.bj_selector_e5eefc_rounded_rectangle, conditionGroup, new RefreshTagCheckReference((CountryConditionView) this), false);
        }

        // Uses the lists the owner set before calling refresh. ConditionFilterCarView sets them
        // immediately before it calls refresh.
        ResultNumberView view = this.btnView;
        if (btnView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnView");
        }
        this.setResultNumber(view);
    }

    private final void onCheck(ConditionItem item) {
        // If the group or its info is null, the name is null and the value starts with "null_",
        // because string concatenation turns null into "null". Example: a tag named "A" in an
        // unnamed group gives "null_A".
        ConditionInfo conditionInfo = conditionGroup != null ? conditionGroup.getCondition_info() : null;
        String conditionName = conditionInfo != null ? conditionInfo.getCondition_name() : null;
        EventLogger.logEventWithValue(this.getContext(), "",
                conditionName + "_" + item.getName());
        ResultNumberView view = this.btnView;
        if (btnView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnView");
        }
        // Updates the button from the inherited lists. The checked item itself is not passed to
        // the button.
        this.setResultNumber(view);
    }
}

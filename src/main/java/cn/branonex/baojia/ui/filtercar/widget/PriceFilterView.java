/*
 * Drives a price filter panel made of preset price tags, a range slider with a text label and a
 * confirm button, all bound to one RankCondition. Each ConditionItem carries a pending preChecked
 * flag and a committed checked flag. Slider drags and tag picks change pending state, the button
 * copies preChecked into checked, and refresh copies checked back into preChecked, discarding
 * uncommitted edits. Picking a tag detaches the custom slider range and moves the slider to that
 * tag's range. Dragging the slider unmarks the current tag and stores the chosen range as the
 * condition's extra item.
 */
package cn.branonex.baojia.ui.filtercar.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.reflect.KDeclarationContainer;
import kotlin.text.StringsKt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.ConditionInfo;
import cn.branonex.baojia.model.ConditionItem;
import cn.branonex.baojia.model.RankCondition;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.fragment.ask_result.widget.EvTagSelectView;
import cn.branonex.baojia.ui.widget.BjRangeSelectWidget;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class PriceFilterView extends ConditionBaseView {
    /**
     * Owner callback from bind; invoked after the button commits and after each tag pick, and null
     * until bind.
     */
    private Function0<Unit> onClick;
    
    /**
     * Condition bound last; every listener null-checks it, so events before bind leave no
     * condition changed.
     */
    private RankCondition conditionInfo;
    
    private EvTagSelectView tagsView;
    
    private ResultNumberView btnView;
    
    private TextView priceView;
    
    private BjRangeSelectWidget rangeView;
    
    /**
     * Custom slider range item, created on the first drag end and reused after that; its value is
     * the range as "min-max".
     */
    private ConditionItem extraCondition;

    public PriceFilterView(Context context) {
        super(context);
        this.addBackgroundView();
    }

    private final void addBackgroundView() {
        // Inflated with no parent, so the XML root's layout attributes are not applied; the view
        // is added to this layout only after all listeners are wired.
        View inflate = LayoutInflater.from(this.getContext()).inflate(R.layout.bj_widget_price_cview, (ViewGroup)null);
        View tagView = inflate.findViewById(R.id.ev_tag);
        Intrinsics.checkExpressionValueIsNotNull(tagView, "inflate.findViewById(R.id.ev_tag)");
        this.tagsView = (EvTagSelectView)tagView;
        View btn = inflate.findViewById(R.id.btn);
        Intrinsics.checkExpressionValueIsNotNull(btn, "inflate.findViewById(R.id.btn)");
        this.btnView = (ResultNumberView)btn;
        View price = inflate.findViewById(R.id.tv_price);
        Intrinsics.checkExpressionValueIsNotNull(price, "inflate.findViewById(R.id.tv_price)");
        this.priceView = (TextView)price;
        View range = inflate.findViewById(R.id.rs_range);
        Intrinsics.checkExpressionValueIsNotNull(range, "inflate.findViewById(R.id.rs_range)");
        this.rangeView = (BjRangeSelectWidget)range;
        EvTagSelectView tags = this.tagsView;
        if(tags == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tagsView");
        }
        tags.setSingleSelectMode();
        this.setupRangeListener();
        ResultNumberView button = this.btnView;
        if(button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnView");
        }
        // Confirm button: commits pending choices by copying preChecked into checked for the extra
        // range item and for every preset item, then notifies the owner.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                List conditionList;
                RankCondition condition = PriceFilterView.this.conditionInfo;
                if(condition != null) {
                    ConditionItem extraConditon = ((RankCondition)condition).getExtraConditon();
                    if(extraConditon != null) {
                        extraConditon.setChecked(extraConditon.isPreChecked());
                    }
                }

                condition = PriceFilterView.this.conditionInfo;
                if(condition != null) {
                    conditionList = ((RankCondition)condition).getCondition_list();
                    if(conditionList != null) {
                        Iterator iterator = conditionList.iterator();

                        while(iterator.hasNext()) {
                            ConditionItem item = (ConditionItem)iterator.next();
                            item.setChecked(item.isPreChecked());
                        }
                    }
                }

                Function0 callback = PriceFilterView.this.onClick;
                if(callback != null) {
                    callback.invoke();
                }

            }
        });
        this.addView(inflate);
    }

    private final void setupRangeListener() {
        BjRangeSelectWidget rangeWidget = this.rangeView;
        if(rangeWidget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rsRangeView");
        }

        rangeWidget.setOnRangeListener((BjRangeSelectWidget.RangeListener)(new BjRangeSelectWidget.RangeListener() {
            @Override
            public void onRangeChanged(float min, float max) {
                StringCompanionObject companion = StringCompanionObject.INSTANCE;
                String format = "";
                Object[] args = Arrays.copyOf(new Object[]{Float.valueOf(min)}, 1);
                String minText = String.format(format, args);
                Intrinsics.checkExpressionValueIsNotNull((Object)minText, "java.lang.String.format(format, *args)");
                companion = StringCompanionObject.INSTANCE;
                format = "";
                args = Arrays.copyOf(new Object[]{Float.valueOf(max)}, 1);
                String maxText = String.format(format, args);
                Intrinsics.checkExpressionValueIsNotNull((Object)maxText, "java.lang.String.format(format, *args)");
                if(Intrinsics.areEqual(maxText, "100") && Intrinsics.areEqual(minText, "0")) {
                    PriceFilterView.this.priceView.setText("");
                } else if(Intrinsics.areEqual(maxText, "0") && Intrinsics.areEqual(minText, "0")) {
                    PriceFilterView.this.priceView.setText("");
                } else if(Intrinsics.areEqual(maxText, minText)) {
                    PriceFilterView.this.priceView.setText(minText + "");
                } else if(Intrinsics.areEqual(maxText, "100") && !Intrinsics.areEqual(minText, "0")) {
                    PriceFilterView.this.priceView.setText(minText + "");
                } else if(Intrinsics.areEqual(minText, "0") && !Intrinsics.areEqual(maxText, "100")) {
                    PriceFilterView.this.priceView.setText(maxText + "");
                } else {
                    PriceFilterView.this.priceView.setText(minText + "-" + maxText + "");
                }

            }

            @Override
            public void onRangeStart() {
                RankCondition condition = PriceFilterView.this.conditionInfo;
                if(condition != null) {
                    ConditionItem currentSelect = ((RankCondition)condition).getCurrentSelect();
                    if(currentSelect != null) {
                        currentSelect.setPreChecked(false);
                    }
                }

                condition = PriceFilterView.this.conditionInfo;
                if(condition != null) {
                    EvTagSelectView tags = PriceFilterView.this.tagsView;
                    tags.bindWithStyle(-1, R.drawable.bj_selector_e5eefc_rounded_rectangle, (RankCondition)condition,
                            (Function1)(new OnCheckReference(PriceFilterView.this)), false);
                }

            }

            @Override
            public void onRangeEnd(float min, float max) {
                StringCompanionObject companion = StringCompanionObject.INSTANCE;
                String format = "";
                Object[] args = Arrays.copyOf(new Object[]{Float.valueOf(min)}, 1);
                String minText = String.format(format, args);
                Intrinsics.checkExpressionValueIsNotNull((Object)minText, "java.lang.String.format(format, *args)");
                companion = StringCompanionObject.INSTANCE;
                format = "";
                args = Arrays.copyOf(new Object[]{Float.valueOf(max)}, 1);
                String maxText = String.format(format, args);
                Intrinsics.checkExpressionValueIsNotNull((Object)maxText, "java.lang.String.format(format, *args)");
                if(PriceFilterView.this.extraCondition == null) {
                    PriceFilterView.this.extraCondition = new ConditionItem(PriceFilterView.this.priceView.getText().toString(), minText + '-' + maxText, (List)null, false, true, (String)null);
                }

                ConditionItem item = PriceFilterView.this.extraCondition;
                if(item != null) {
                    item.setPreChecked(true);
                    item.setValue(minText + '-' + maxText);
                    boolean preChecked;
                    // The true set just above is overwritten here: the extra item stays pending
                    // only while the label text is non-empty.
                    if(!Intrinsics.areEqual(PriceFilterView.this.priceView.getText().toString(), "")) {
                        preChecked = true;
                    } else {
                        preChecked = false;
                    }

                    item.setPreChecked(preChecked);
                    item.setName(PriceFilterView.this.priceView.getText().toString());
                    PriceFilterView.this.setResultNumber(PriceFilterView.this.btnView);
                    RankCondition condition = PriceFilterView.this.conditionInfo;
                    if(condition != null) {
                        // Reattached on every drag end, because onCheck detaches it from the
                        // condition when a tag is picked while this field keeps the same object.
                        condition.setExtraConditon(PriceFilterView.this.extraCondition);
                    }
                }

            }
        }));
    }

    @Override
    public void bind(RankCondition info, Function0<Unit> onClick) {
        Intrinsics.checkParameterIsNotNull(info, "info");
        Intrinsics.checkParameterIsNotNull(onClick, "onClick");
        this.onClick = onClick;
        this.conditionInfo = info;
        EvTagSelectView tags = this.tagsView;
        if(tags == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tagsView");
        }

        tags.bindWithStyle(-1, R.drawable.bj_selector_e5eefc_rounded_rectangle, info,
                (Function1)(new OnCheckReference(this)), false);
    }

    /**
     * Handles a preset tag pick: detaches the custom extra range, logs the condition name and tag
     * name joined by '_', notifies the owner, then moves the slider to the selection the condition
     * reports after that callback.
     */
    private final void onCheck(ConditionItem item) {
        RankCondition condition = this.conditionInfo;
        if(condition != null) {
            condition.setExtraConditon((ConditionItem)null);
        }

        Context context = this.getContext();
        StringBuilder builder = new StringBuilder();
        RankCondition current = this.conditionInfo;
        String conditionName = null;
        if(current != null) {
            ConditionInfo info = current.getCondition_info();
            if(info != null) {
                conditionName = info.getCondition_name();
            }
        }

        // With no condition info, StringBuilder appends "null", so a tag named A logs "null_A".
        EventLogger.logEventWithValue(context, "", builder.append(conditionName).append('_').append(item.getName()).toString());
        Function0 callback = this.onClick;
        if(callback != null) {
            callback.invoke();
        }

        RankCondition selected = this.conditionInfo;
        if(selected != null) {
            ConditionItem currentSelect = ((RankCondition)selected).getCurrentSelect();
            if(currentSelect != null) {
                String value = ((ConditionItem)currentSelect).getValue();
                if(value != null) {
                    // The value must hold both bounds as "min-max": "10-20" splits to ["10", "20"]
                    // and setRange receives those two strings.
                    List range = StringsKt.split(value, new String[]{"-"}, false, 0);
                    BjRangeSelectWidget rangeWidget = this.rangeView;
                    if(rangeWidget == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rsRangeView");
                    }

                    rangeWidget.setRange((String)range.get(0), (String)range.get(1));
                }
            }
        }

    }

    @Override
    public void refresh() {
        BjRangeSelectWidget rangeWidget = this.rangeView;
        if(rangeWidget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rsRangeView");
        }

        rangeWidget.setRange("0", "100");
        RankCondition condition = this.conditionInfo;
        if(condition != null && condition != null) {
            ConditionItem extraConditon = ((RankCondition)condition).getExtraConditon();
            if(extraConditon != null) {
                // Discards an unconfirmed custom range by copying checked into preChecked.
                extraConditon.setPreChecked(extraConditon.isChecked());
                if(((ConditionItem)extraConditon).isChecked()) {
                    String value = ((ConditionItem)extraConditon).getValue();
                    if(value != null) {
                        List range = StringsKt.split(value, new String[]{"-"}, false, 0);
                        BjRangeSelectWidget extraRangeWidget = this.rangeView;
                        if(extraRangeWidget == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("rsRangeView");
                        }

                        extraRangeWidget.setRange((String)range.get(0), (String)range.get(1));
                    }
                }
            }

            RankCondition current = this.conditionInfo;
            if(current != null) {
                List conditionList = current.getCondition_list();
                if(conditionList != null) {
                    Iterator iterator = conditionList.iterator();

                    while(iterator.hasNext()) {
                        ConditionItem item = (ConditionItem)iterator.next();
                        if(item.isChecked()) {
                            String value = item.getValue();
                            if(value != null) {
                                List range = StringsKt.split(value, new String[]{"-"}, false, 0);
                                BjRangeSelectWidget itemRangeWidget = this.rangeView;
                                if(itemRangeWidget == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("rsRangeView");
                                }

                                itemRangeWidget.setRange((String)range.get(0), (String)range.get(1));
                            }
                        }

                        // Done for every item, checked or not, so a preset picked but not
                        // confirmed loses its pending mark.
                        item.setPreChecked(item.isChecked());
                    }
                }
            }

            EvTagSelectView tags = this.tagsView;
            if(tags == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tagsView");
            }

            // Tags are rebound only when a condition exists; the result button below is passed to
            // setResultNumber in both cases.
            tags.bindWithStyle(-1, R.drawable.bj_selector_e5eefc_rounded_rectangle, (RankCondition)condition,
                    (Function1)(new OnCheckReference(this)), false);
        }

        ResultNumberView button = this.btnView;
        if(button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnView");
        }

        this.setResultNumber(button);
    }

    /** Bound reference to {@link #onCheck(ConditionItem)}, used as the tag view's check callback. */
    static final class OnCheckReference extends FunctionReference implements Function1 {
        OnCheckReference(PriceFilterView view) {
            // Arity 1, with this view as the bound receiver on which onCheck is called.
            super(1, view);
        }

        /**
         * Generic Function1 entry point: it casts the argument, so anything but a ConditionItem
         * throws ClassCastException, and it returns Unit as Function1 requires.
         */
        @Override
        public Object invoke(Object item) {
            invoke((ConditionItem) item);
            return Unit.INSTANCE;
        }

        public final void invoke(ConditionItem p1) {
            Intrinsics.checkParameterIsNotNull(p1, "");
            ((PriceFilterView) receiver).onCheck(p1);
        }

        /**
         * getOwner, getName and getSignature describe the referenced method for Kotlin reflection
         * and must match onCheck's name and parameter type.
         */
        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(PriceFilterView.class);
        }

        @Override
        public final String getName() {
            return "onCheck";
        }

        @Override
        public final String getSignature() {
            return "onCheck(Lcn/branonex/baojia/model/ConditionItem;)V";
        }
    }
}

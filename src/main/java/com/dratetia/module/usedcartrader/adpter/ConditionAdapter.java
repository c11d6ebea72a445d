/*
 * Drives a filter panel of car conditions. onFlattenClass sends each CarConditionModel to an image
 * row when its field is "level" and to a text row otherwise, and ViewConditionModel rows use their
 * own provider. Choices are held as pending values (preChecked, preRange) until
 * collectSelectedConditions copies them into the applied values and returns a list of
 * key-to-ranges pairs. resetConditions clears only the pending values, and restoreConditions
 * re-applies a saved key-to-ranges map through check and loadRange; both methods then refresh
 * every row.
 */
package com.dratetia.module.usedcartrader.adpter;

import android.content.Context;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.usedcartrader.adpter.provider.CarImageConditionProvider;
import com.dratetia.module.usedcartrader.adpter.provider.CarTextConditionProvider;
import com.dratetia.module.usedcartrader.adpter.provider.ViewConditionProvider;
import com.dratetia.module.usedcartrader.model.CarConditionModel;
import com.dratetia.module.usedcartrader.model.ConditionInfoBean;
import com.dratetia.module.usedcartrader.model.ConditionListBean;
import com.dratetia.module.usedcartrader.model.NormalRange;
import com.dratetia.module.usedcartrader.model.ViewConditionModel;
import com.dratetia.module.usedcartrader.utils.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ConditionAdapter extends SimpleMultiAdapter {
    /**
     * In the shown methods the context is used only for tracking events.
     */
    private final Context context;

    @Override
    public
    Class<?> onFlattenClass(Object item) {
        Intrinsics.checkNotNullParameter(item, "item");


        Class clazz;
        if (item instanceof CarConditionModel) {
            // A model with no condition info, or with no field, goes to the text row, because the
            // Kotlin equals on a null string returns false. The match is case-sensitive: "level"
            // picks the image row, while "Level" picks the text row.
            String condition_field = null;
            ConditionInfoBean condition_info = ((CarConditionModel) item).getCondition_info();
            if(condition_info!=null)
                condition_field = condition_info.getCondition_field();

            if (StringsKt.equals(condition_field, "level", false)) {
                clazz = LevelConditionItem.class;
            } else {
                clazz = ConditionItem.class;
            }
        } else {
            // Any other item type keeps the parent adapter's default class mapping.
            clazz = super.onFlattenClass(item);
            Intrinsics.checkNotNullExpressionValue(clazz, "super.onFlattenClass(item)");
        }

        return clazz;

    }


    public ConditionAdapter(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        // The marker classes returned by onFlattenClass are the registration keys in place of
        // CarConditionModel, so one model type can be drawn in two ways.
        register(LevelConditionItem.class,new CarImageConditionProvider());
        register(ConditionItem.class,new CarTextConditionProvider());
        register(ViewConditionModel.class,new ViewConditionProvider());
    }


    /**
     * Walks the items in list order. A condition row is skipped when it lacks info or a field.
     * Otherwise it yields its field paired with its checked options, and a row with nothing chosen
     * still yields its key with an empty list.
     */
    public final List<Pair<String, List<NormalRange>>> collectSelectedConditions() {
        List<Pair<String,List<NormalRange>>> conditions = new ArrayList<>();
        MultiTypeList items = getItems();
        Intrinsics.checkNotNullExpressionValue(items, "items");


        for (Object raw : items) {
            if (raw instanceof CarConditionModel) {
                CarConditionModel condition = ((CarConditionModel) raw);

                ConditionInfoBean condition_info = condition.getCondition_info();

                if (condition_info != null) {
                    String key = condition_info.getCondition_field();
                    if (key != null) {
                        List<NormalRange> ranges = new ArrayList<>();
                        List<ConditionListBean> condition_list = condition.getCondition_list();

                        if (condition_list != null) {
                            for (ConditionListBean mItem : condition_list) {
                                // The pending flag is committed before it is read, so the result
                                // reflects the pending choice, and the option stays checked in the
                                // model afterwards. Example: under key k, options A (pending true)
                                // and B (pending false) yield (k, [A]).
                                mItem.setChecked(mItem.isPreChecked());
                                    if (mItem.isChecked()) {
                                        ranges.add(new NormalRange(key, mItem.getName(), mItem.getValue()));
                                    }
                            }
                        }

                        // The pair is added after the loop, so a row whose options are all
                        // unchecked contributes (key, []).
                        conditions.add(new Pair<String, List<NormalRange>>(key, ranges));

                        if (!ranges.isEmpty() ) {
                            // One event per row that has at least one selection; the field goes
                            // into the event name and the display name into the label.
                            EventTracker.trackEvent(context, "740_carC2C_" + condition.getCondition_info().getCondition_field(), "用户选择的" + condition.getCondition_info().getCondition_name());
                        }
                    }
                }


            } else if (raw instanceof ViewConditionModel) {

                List<NormalRange> ranges = new ArrayList<>();
                ViewConditionModel view = ((ViewConditionModel) raw);
                    // The pending range becomes the applied range before it is tested.
                    view.setRange(view.getPreRange());
                    // "0-" stands for no range chosen
                    if (!Intrinsics.areEqual((Object) view.getRange(), (Object) "0-")) {
                        // A set range yields a single NormalRange built from the row's key, name
                        // and range; the "0-" value yields no range at all.
                        NormalRange r = new NormalRange(view.getKey(),view.getName(), view.getRange());
                        ranges.add(r);
                        // Age and mileage rows each send their own event, and only when the
                        // range's text is non-empty.
                        if (Intrinsics.areEqual((Object) r.getKey(), (Object) "car_age")) {
                            String text = r.getText();
                            if (text != null && text.length() > 0) {
                                EventTracker.trackEvent(context, "726_carC2C_carfiltercarage", r.getText());
                            }

                        }

                        if (Intrinsics.areEqual((Object) r.getKey(), (Object) "mileage")) {
                            String text = r.getText();
                            if (text != null && text.length() > 0) {
                                EventTracker.trackEvent(context, "726_carC2C_carfiltermiles", r.getText());
                            }
                        }
                    }

                    // Unlike condition rows, a view row's pair is added even when its key is null.
                    conditions.add(new Pair<String, List<NormalRange>>(view.getKey(),ranges));
            }
        }

        return conditions;
    }


    /**
     * Sets every option's pending flag to false and sets every view row's pending range to the
     * "0-" no-range value. The applied values from the last collect stay as they were until the
     * next collect.
     */
    public final void resetConditions() {
        MultiTypeList items = getItems();
        Intrinsics.checkNotNullExpressionValue(items, "items");
        for (Object raw : items) {
            if (raw instanceof CarConditionModel) {
                List<ConditionListBean> condition_list = ((CarConditionModel) raw).getCondition_list();
                if (condition_list != null) {
                    for (ConditionListBean bean : condition_list) {
                        bean.setPreChecked(false);
                    }
                }


            } else if (raw instanceof ViewConditionModel) {
                ((ViewConditionModel) raw).setPreRange("0-");
            }
        }
        // Rebinds all rows so they reflect the cleared pending values.
        notifyDataSetChanged();
    }

    /**
     * For each condition row, checks every option whose name equals the text of any range saved
     * under that row's field. For each view row, passes every non-null saved range to loadRange in
     * list order. Options with no match are left as they are; none is unchecked.
     */
    public final void restoreConditions(final HashMap<String, List<NormalRange>> conditionMap) {
        Intrinsics.checkNotNullParameter(conditionMap, "conditionMap");
        MultiTypeList items = getItems();
        Intrinsics.checkNotNullExpressionValue(items, "items");

        for (Object raw : items) {
            if (raw instanceof CarConditionModel) {
                CarConditionModel condition = ((CarConditionModel) raw);
                ConditionInfoBean condition_info = condition.getCondition_info();
                if (condition_info != null) {
                    String key = condition_info.getCondition_field();

                    // An empty field is treated like a missing one, so that row is skipped.
                    if (key != null && !(key.length() > 0)) {
                        key = null;
                    }
                    if (key != null) {

                        List<ConditionListBean> condition_list = condition.getCondition_list();
                        if (condition_list != null) {
                            for (Object element : condition_list) {
                                ConditionListBean mItem = (ConditionListBean)element;
                                    // The map is looked up once per option; a key that is not in
                                    // the map leaves the whole row unchanged.
                                    List<NormalRange> ranges = conditionMap.get(key);
                                    if (ranges != null) {
                                        for (NormalRange r : ranges) {
                                            // Matching compares the option's name with the saved
                                            // range's text exactly. Example: a saved range under
                                            // "level" whose text is X checks the option named X in
                                            // the level row.
                                            if (Intrinsics.areEqual((Object) mItem.getName(), (Object) r.getText())) {
                                                mItem.check();
                                            }
                                        }
                                    }
                            }
                        }

                    }
                }

                // A condition row has been handled, so the view-row test is skipped for it.
                continue;
            }

            if (raw instanceof ViewConditionModel) {
                ViewConditionModel view = ((ViewConditionModel) raw);
                // A null or absent key returns no ranges, and the row is left unchanged.
                List<NormalRange> ranges = conditionMap.get(view.getKey());
                if (ranges != null) {
                    for (NormalRange r : ranges) {
                        String range = r.getRange();
                        if (range != null) {
                            view.loadRange(range);
                        }
                    }
                }
            }
        }

        // Rebinds all rows so the restored choices show.
        notifyDataSetChanged();
    }


}

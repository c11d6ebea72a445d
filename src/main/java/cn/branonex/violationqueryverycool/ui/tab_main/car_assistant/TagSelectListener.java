/*
 * Turns the tag positions that a FlowTagLayout reports as selected into insurance type ids, and
 * stores them joined with commas as the activity's selection.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.car_assistant;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import cn.branonex.violationqueryverycool.model.InsureType;
import cn.branonex.violationqueryverycool.widget.flowtag.FlowTagLayout;
import cn.branonex.violationqueryverycool.widget.flowtag.OnTagSelectListener;

import java.util.ArrayList;
import java.util.List;

final class TagSelectListener implements OnTagSelectListener {
    final List types;
    final InsuranceSelectNameActivity activity;

    @Override
    public final void onTagSelect(FlowTagLayout flowTagLayout, List<String> list) {
        // Positions map to ids in order: if types 0 and 2 have ids 5 and 9, the positions "0" and
        // "2" give "5,9", and an empty selection gives an empty string.
        ArrayList ids = new ArrayList();
        Intrinsics.checkNotNullExpressionValue(list, "selectedList");
        // each selected entry is a position in the type list
        for (String position : list) {
            List typeList = types;
            Intrinsics.checkNotNullExpressionValue((Object) position, "");
            ids.add(((InsureType) typeList.get(Integer.parseInt(position))).getId());
        }
        // A limit of -1 means no truncation, so the "..." marker is never added.
        InsuranceSelectNameActivity.setSelectedName(activity, CollectionsKt.joinToString(ids, ",", "", "", -1, "...", null));
    }

    TagSelectListener(List list, InsuranceSelectNameActivity insuranceSelectNameActivity) {
        this.types = list;
        this.activity = insuranceSelectNameActivity;
    }
}

/*
 * Wraps a non-null list of pairs, each pair a string with a list of NormalRange values.
 */
package com.dratetia.module.usedcartrader.event;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import com.dratetia.module.usedcartrader.model.NormalRange;

import java.util.List;

public final class ConditionList {
    private final List<Pair<String, List<NormalRange>>> conditions;

    public ConditionList(List<? extends Pair<String, ? extends List<NormalRange>>> conditionList) {
        Intrinsics.checkNotNullParameter(conditionList, "conditionList");
        // The unchecked cast only narrows the wildcard type. The caller's list itself is stored,
        // so later changes to it show through getConditions.
        this.conditions = (List<Pair<String, List<NormalRange>>>) (List) conditionList;
    }

    public final List<Pair<String, List<NormalRange>>> getConditions() {
        return this.conditions;
    }
}

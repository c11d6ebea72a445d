/*
 * A one-argument click callback that opens the car filter screen with an empty brand, starting it
 * from the clicked view's context. invoke(Object) casts its argument to View, so anything else
 * fails with ClassCastException, and it always returns Unit.
 */
package com.dratetia.module.usedcartrader.repository;

import android.content.Context;
import android.view.View;

import com.dratetia.module.usedcartrader.ui.activity.FilterCarActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FilterClickHandler extends Lambda implements Function1 {
    public static final FilterClickHandler INSTANCE = new FilterClickHandler();

    FilterClickHandler() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        invoke((View) o);
        return Unit.INSTANCE;
    }

    public final void invoke(View view) {
        Intrinsics.checkParameterIsNotNull(view, "it");
        FilterCarActivity.Companion companion = FilterCarActivity.Companion;
        Context context = view.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "it.context");
        companion.startWithBrand(context, "");
    }
}

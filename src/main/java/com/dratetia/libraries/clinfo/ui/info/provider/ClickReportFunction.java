/*
 * Kotlin one-argument lambda that reports a news click: invoke casts its argument to String and
 * hands it to report, which null-checks it and sends a tracking event with that string as the
 * value, using the clicked view's context.
 */
package com.dratetia.libraries.clinfo.ui.info.provider;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import android.view.View;

import com.dratetia.libraries.clinfo.analytics.EventTracker;

final class ClickReportFunction extends Lambda implements Function1 {
    final View        clickedView;

    @Override
    public Object invoke(Object o) {
        report((String) o);
        return Unit.INSTANCE;
    }

    public final  void report(String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        View v = this.clickedView;
        Intrinsics.checkExpressionValueIsNotNull(v, "v");
        EventTracker.trackEvent(v.getContext(), "714_ne  ws_click", it);
    }

    ClickReportFunction(View clickedView) {
        super(1);
        this.clickedView         = clickedView;
    }
}

/*
 * Kotlin one-argument lambda that reports a feed row's exposure: invoke casts its argument to
 * String and passes it to report, which sends a CL_medianews_exposure event with that string as
 * the value, using the held row view's context.
 */
package com.dratetia.libraries.clinfo.ui.info.provider;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import android.view.View;

import com.dratetia.libraries.clinfo.analytics.EventTracker;

final class ExposureReportFunction extends Lambda implements Function1 {
    /**
     * Row whose itemView supplies the context at report time.
     */
    final InfoSmallVideoProvider.ViewHolder  holder;

    @Override
    public Object invoke(Object o) {
        report((String) o);
        return Unit.INSTANCE;
    }

    public final void report(String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        View view = this.holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "holder.itemView");
        EventTracker.trackEvent(view.getContext(), "CL_medianews_exposure", it);
    }

    ExposureReportFunction(InfoSmallVideoProvider.ViewHolder viewHolder) {
        super(1);
        holder  = viewHolder;
    }
}

/*
 * Reports an exposure event for a multi-image row. Given the row's report key, it sends
 * "CL_medianews_exposure" with that key through EventTracker, using the context of the holder's
 * item view.
 */
package com.dratetia.libraries.clinfo.ui.info.provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.view.View;

import com.dratetia.libraries.clinfo.analytics.EventTracker;

final class ReportExposure extends Lambda implements Function1 {
    final InfoMultiImageProvider.ViewHolder holder;

    ReportExposure(InfoMultiImageProvider.ViewHolder viewHolder) {
        // Arity 1 for the Kotlin Lambda base, matching the single String argument that invoke
        // receives.
        super(1);
        this.holder = viewHolder;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a non-null String, since trackExposure checks it and throws
        // otherwise. Unit is returned to meet the Function1 contract.
        trackExposure((String) obj);
        return Unit.INSTANCE;
    }

    public final void trackExposure(String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        View view = this.holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view, "holder.itemView");
        EventTracker.trackEvent(view.getContext(), "CL_medianews_exposure", it);
    }
}

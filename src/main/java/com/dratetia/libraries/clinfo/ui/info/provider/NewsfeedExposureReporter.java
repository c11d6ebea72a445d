/*
 * Records a media-news exposure event for a non-empty report key, using the context of the held
 * row's view, and acts as the one-argument callback given to the non-empty-string helper.
 */
package com.dratetia.libraries.clinfo.ui.info.provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.view.View;

import com.dratetia.libraries.clinfo.analytics.EventTracker;

final class NewsfeedExposureReporter extends Lambda implements Function1 {
    final MainTopicModelWithLastProvider.LastHolder holder;

    NewsfeedExposureReporter(MainTopicModelWithLastProvider.LastHolder lastHolder) {
        super(1);
        this.holder = lastHolder;
    }

    /**
     * The key passed in becomes the event's value; the event name is fixed.
     */
    public final void reportExposure(String it) {
        View itemView = this.holder.itemView;
        EventTracker.trackEvent(itemView.getContext(), "CL_medianews_exposure", it);
    }

    @Override
    public Object invoke(Object obj) {
        reportExposure((String) obj);
        return Unit.INSTANCE;
    }
}

/*
 * Does the same first-entry image action as ImageListSetter but sets it on a video model;
 * FeatureMapper uses it when a topic has no videos.
 */
package com.dratetia.libraries.clcommunity.ui.information.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clcommunity.model.feature.CommonVideoModel;

import java.util.List;

final class VideoImageSetter extends Lambda implements Function1 {
    final CommonVideoModel feature;

    @Override
    public Object invoke(Object value) {
        this.setImage((List) value);
        return Unit.INSTANCE;
    }

    public final void setImage(List it) {
        // The list must be non-empty and hold strings, or get(0) or the cast throws.
        this.feature.setImg((String) it.get(0));
    }

    VideoImageSetter(CommonVideoModel feature) {
        super(1);
        this.feature = feature;
    }
}

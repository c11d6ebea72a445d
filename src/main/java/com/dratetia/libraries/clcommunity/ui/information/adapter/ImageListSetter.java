/*
 * Single-argument action that sets an image model's img to the first string of a list;
 * FeatureMapper applies it to a topic's imgs.
 */
package com.dratetia.libraries.clcommunity.ui.information.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clcommunity.model.feature.CommonImgModel;

import java.util.List;

final class ImageListSetter extends Lambda implements Function1 {
    final CommonImgModel feature;

    @Override
    public Object invoke(Object value) {
        this.setImage((List) value);
        return Unit.INSTANCE;
    }

    public final void setImage(List it) {
        // get(0) throws on an empty list, so callers must pass at least one element.
        this.feature.setImg((String) it.get(0));
    }

    ImageListSetter(CommonImgModel feature) {
        super(1);
        this.feature = feature;
    }
}

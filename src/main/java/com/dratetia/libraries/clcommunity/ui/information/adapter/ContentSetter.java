/*
 * Single-argument action that writes the string it receives into a feature model's content;
 * FeatureMapper passes it to ifNotEmptyOrElse with the topic title.
 */
package com.dratetia.libraries.clcommunity.ui.information.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clcommunity.model.feature.CommonModel;

final class ContentSetter extends Lambda implements Function1 {
    final CommonModel feature;

    @Override
    public Object invoke(Object value) {
        // The argument must be a String or null, or the cast throws.
        this.setContent((String) value);
        return Unit.INSTANCE;
    }

    public final void setContent(String it) {
        this.feature.setContent(it);
    }

    ContentSetter(CommonModel feature) {
        super(1);
        this.feature = feature;
    }
}

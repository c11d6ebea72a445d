/*
 * Fallback action that writes a topic's body text into a feature model. A null body becomes an
 * empty string, so setContent never receives null. FeatureMapper passes it to ifNotEmptyOrElse
 * next to ContentSetter.
 */
package com.dratetia.libraries.clcommunity.ui.information.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clcommunity.model.feature.CommonModel;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;

final class ContentFiller extends Lambda implements Function0 {
    final CommonModel feature;
    final MainTopicModel topic;

    @Override
    public Object invoke() {
        this.fillContent();
        return Unit.INSTANCE;
    }

    public final void fillContent() {
        CommonModel target = this.feature;
        String content = this.topic.content;
        if (content == null) {
            content = "";
        }

        target.setContent(content);
    }

    ContentFiller(CommonModel feature, MainTopicModel topic) {
        // Arity 0 matches Function0, so invoke takes no arguments.
        super(0);
        this.feature = feature;
        this.topic = topic;
    }
}

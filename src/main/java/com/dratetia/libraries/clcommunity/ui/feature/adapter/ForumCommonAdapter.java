/*
 * Sets up a list adapter for common forum content that registers six model types, each with its
 * own provider: text, image, video topic, second car, tag and question. The click callback goes
 * only to the video provider, as a Kotlin function taking an Integer and a VideoTopic.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.dratetia.libraries.clcommunity.model.feature.CommonImgModel;
import com.dratetia.libraries.clcommunity.model.feature.CommonQuestionModel;
import com.dratetia.libraries.clcommunity.model.feature.CommonSecondCarModel;
import com.dratetia.libraries.clcommunity.model.feature.CommonTagModel;
import com.dratetia.libraries.clcommunity.model.feature.CommonTextModel;
import com.dratetia.libraries.clcommunity.ui.feature.ListAdapter;
import com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common.CommonImgProvider;
import com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common.CommonQuestionProvider;
import com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common.CommonSecondCarProvider;
import com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common.CommonTagProvider;
import com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common.CommonTextProvider;
import com.dratetia.libries.clvideolist.adapter.StaggeredVideoProvider;
import com.dratetia.libries.clvideolist.model.VideoTopic;

public final class ForumCommonAdapter extends ListAdapter {

    /**
     * The Kotlin Function2 returning Unit lets Kotlin callers pass a lambda, while Java callers
     * must return Unit.INSTANCE from theirs.
     */
    public ForumCommonAdapter(Function2<? super Integer, ? super VideoTopic, Unit> click) {
        super();

        register(
                CommonTextModel.class,
                new CommonTextProvider());
        register(
                CommonImgModel.class,
                new CommonImgProvider());
        // This is the only provider that receives the callback; every other provider is built with
        // no arguments.
        register(
                VideoTopic.class, new StaggeredVideoProvider(click));
        register(
                CommonSecondCarModel.class, new CommonSecondCarProvider());
        register(
                CommonTagModel.class, new CommonTagProvider());
        register(
                CommonQuestionModel.class, new CommonQuestionProvider());
    }
}

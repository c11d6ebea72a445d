/*
 * Renders a pinned item through NewsfeedTopicProvider's head binding on a LastHolder. It then
 * makes tagAndTop visible and top-styled, after super, so the base binding cannot override it in
 * this call.
 */
package com.dratetia.libraries.clinfo.ui.info.tag;

import android.view.View;

import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.ui.info.provider.MainTopicModelWithLastProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.NewsfeedTopicProvider;

/**
 * 置顶动态
 */
public class TopMainTopicWithLastProvider extends NewsfeedTopicProvider {
    @Override
    protected void bindHeadTopic(MainTopicModelWithLastProvider.LastHolder holder, InfoItem headTopicModel) {
        super.bindHeadTopic(holder, headTopicModel);
        holder.tagAndTop.setVisibility(View.VISIBLE);
        TagStyler.INSTANCE.setTopStyle(holder.tagAndTop);
    }
}

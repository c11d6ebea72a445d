/*
 * Draws a pinned item with the big-image layout. After the base head binding it shows the
 * tagAndTop label and applies the top style to it, so these settings override anything the base
 * set on that label.
 */
package com.dratetia.libraries.clinfo.ui.info.tag;

import android.view.View;

import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoBigImageProvider;

/**
 * 置顶动态
 * 大图显示
 */
public class TopBigImageProvider extends InfoBigImageProvider {
    @Override
    protected void bindHeadTopic(ViewHolder holder, InfoItem headTopicModel) {
        super.bindHeadTopic(holder, headTopicModel);
        holder.tagAndTop.setVisibility(View.VISIBLE);
        TagStyler.INSTANCE.setTopStyle(holder.tagAndTop);
    }
}

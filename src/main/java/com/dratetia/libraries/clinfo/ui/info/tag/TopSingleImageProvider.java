/*
 * Pinned variant of the single-image item. bindImage runs the base binding first, then shows
 * tagAndTop with the top style, so that label ends up visible.
 */
package com.dratetia.libraries.clinfo.ui.info.tag;

import android.view.View;

import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoSingleImageProvider;

/**
 * 置顶动态
 * 单图显示
 */
public class TopSingleImageProvider extends InfoSingleImageProvider {
    @Override
    protected void bindImage(ViewHolder holder, InfoItem headTopicModel) {
        super.bindImage(holder, headTopicModel);
        holder.tagAndTop.setVisibility(View.VISIBLE);
        TagStyler.INSTANCE.setTopStyle(holder.tagAndTop);
    }
}

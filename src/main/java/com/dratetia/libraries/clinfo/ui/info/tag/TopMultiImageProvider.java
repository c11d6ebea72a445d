/*
 * Pinned variant of the multi-image item. After the base image binding it shows tagAndTop and
 * gives it the top style, hooking bindImages rather than a head binding.
 */
package com.dratetia.libraries.clinfo.ui.info.tag;

import android.view.View;

import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoMultiImageProvider;

/**
 * 置顶动态
 * 多图显示
 */
public class TopMultiImageProvider extends InfoMultiImageProvider {
    @Override
    protected void bindImages(ViewHolder holder, InfoItem headTopicModel) {
        super.bindImages(holder, headTopicModel);
        holder.tagAndTop.setVisibility(View.VISIBLE);
        TagStyler.INSTANCE.setTopStyle(holder.tagAndTop);
    }

}

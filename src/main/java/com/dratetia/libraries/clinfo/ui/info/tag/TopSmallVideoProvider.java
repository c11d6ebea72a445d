/*
 * Pinned variant of the small-video item. After the base bindItem it makes tagAndTop visible and
 * applies the top style from TagStyler.
 */
package com.dratetia.libraries.clinfo.ui.info.tag;

import android.view.View;

import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoSmallVideoProvider;

/**
 * 置顶动态
 * 小视频显示
 */
public class TopSmallVideoProvider extends InfoSmallVideoProvider {
    @Override
    protected void bindItem(ViewHolder holder, InfoItem headTopicModel) {
        super.bindItem(holder, headTopicModel);
        holder.tagAndTop.setVisibility(View.VISIBLE);
        TagStyler.INSTANCE.setTopStyle(holder.tagAndTop);
    }
}

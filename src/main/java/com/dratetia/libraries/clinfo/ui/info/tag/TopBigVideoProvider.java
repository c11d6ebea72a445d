/*
 * Renders a pinned item with the big-video layout, using the shared player view. Unlike the image
 * variants, it hooks the whole onBindViewHolder and shows and top-styles tagAndTop after the base
 * bind completes.
 */
package com.dratetia.libraries.clinfo.ui.info.tag;

import android.view.View;

import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoBigVideoProvider;
import com.dratetia.support.clmedia.video.ClVideoPlayerView;

/**
 * 置顶动态
 * 大视频显示
 */
public class TopBigVideoProvider extends InfoBigVideoProvider {
    public TopBigVideoProvider(ClVideoPlayerView videoPlayerView) {
        super(videoPlayerView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, InfoItem headTopicModel) {
        super.onBindViewHolder(holder, headTopicModel);
        holder.tagAndTop.setVisibility(View.VISIBLE);
        TagStyler.INSTANCE.setTopStyle(holder.tagAndTop);
    }
}

/*
 * Binds a video row's cover image and tap action from a topic's video list. invoke adapts the
 * Kotlin one-argument callback to bindCover. bindCover picks the first video, works out a cover
 * URL, loads it into the holder's picture, and makes a tap open the full-screen player for that
 * video. Each instance keeps the holder it was built for, so it serves one row bind.
 */
package com.dratetia.libraries.clcommunity.ui.activity.adapter.provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.dratetia.libraries.clcommunity.ui.detail.FullScreenVideoPlayerActivity;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.List;

final class VideoCoverBinder extends Lambda implements Function1 {
    final ActivityVideoProvider.ViewHolder holder;

    VideoCoverBinder(ActivityVideoProvider.ViewHolder viewHolder) {
        super(1);
        this.holder = viewHolder;
    }

    @Override
    public Object invoke(Object p1) {
        bindCover((List) p1);
        return Unit.INSTANCE;
    }

    public final void bindCover(List<TopicVideo> videos) {
        Intrinsics.checkNotNullParameter(videos, "it");
        // Only the first video is used; any others in the list are ignored.
        final TopicVideo video = videos.get(0);
        // An empty cover string counts as missing, the same as null.
        String cover = video.getCover() == null || video.getCover().length() == 0 ? null : video.getCover();
        if (cover == null) {
            // Without a cover, derive the thumbnail from the video URL
            String url = video.getUrl();
            // Every ".mp4" in the URL is replaced, case-sensitively; for example "v/a.mp4" becomes
            // "v/a.jpg". A null URL leaves cover null.
            cover = url != null ? StringsKt.replace(url, ".mp4", ".jpg", false) : null;
        }
        ImageLoader.display(this.holder.getPicture().getContext(), new ImageRequest.ImageRequestBuilder().setTarget(this.holder.getPicture()).setUrl(cover).centerCrop().radius(4).enableCache().setPlaceholder(new ColorDrawable(-1447447)).build());
        // The listener captures this video, so each rebind of a recycled row replaces it with one
        // for the new video.
        this.holder.getPicture().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FullScreenVideoPlayerActivity.FullScreenVideoPlayerCompanion companion = FullScreenVideoPlayerActivity.Companion;
                View view = VideoCoverBinder.this.holder.itemView;
                Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
                Context context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
                companion.start(context, video.getUrl());
            }
        });
    }
}

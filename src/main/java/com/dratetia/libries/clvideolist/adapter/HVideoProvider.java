/*
 * Renders one card of a horizontal video row, showing a cover image and a play count, sized so
 * about four and a half cards fit across the screen. The card width is computed once in the
 * constructor from the screen width and reused on every bind, which sets the height to three times
 * half the width. Tapping a card opens VideoListActivity with the topic's feature id, tid, adapter
 * position and a copy of the provider's topic list, then sends a tracking event with the topic's
 * report key.
 */
package com.dratetia.libries.clvideolist.adapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.libries.clvideolist.R;
import com.dratetia.libries.clvideolist.VideoListActivity;
import com.dratetia.libries.clvideolist.helper.EventTracker;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import com.dratetia.libries.clvideolist.model.VideoTopic;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:  横向视频列表的子选项
 */
public final class HVideoProvider extends ItemProvider {
    private final String featureType;
    private final String from;
    private final String pos;
    /**
     * Card width in pixels, fixed at construction, so a later change of screen width is not picked
     * up by this provider.
     */
    private final int itemWidth;
    private final List<VideoTopic> topics;

    public final String getFeatureType() {
        return this.featureType;
    }

    public final String getFrom() {
        return this.from;
    }

    public final String getPos() {
        return this.pos;
    }

    public final List<VideoTopic> getTopics() {
        return this.topics;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object c) {
        this.bindHolder((HVideoHolder) holder, (VideoTopic) c);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return this.createHolder(inflater, parent);
    }

    protected HVideoHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = inflater.inflate(R.layout.cl_video_h_list_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…list_item, parent, false)");

        return new HVideoHolder(view);
    }

    protected void bindHolder(final HVideoHolder holder, final VideoTopic c) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(c, "c");

        View holderItemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(holderItemView, "holder.itemView");
        ViewGroup.LayoutParams layoutParams = holderItemView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = this.itemWidth;
            // Integer division comes first: a width of 131 gives 65 * 3 = 195 rather than 196.5,
            // so odd widths lose up to two pixels of height.
            layoutParams.height = this.itemWidth / 2 * 3;
        } else {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(this.itemWidth, this.itemWidth / 2 * 3);
            View itemView = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
            itemView.setLayoutParams(params);
        }

        TopicVideo video = c.getVideo();
        if (video != null) {
            String url = null;
            // A null or empty cover falls back to a URL built from the video URL, replacing every
            // case-sensitive .mp4 with .jpg; if the video URL is also null the image is cleared.
            if (TextUtils.isEmpty(video.getCover())) {
                String videoUrl = video.getUrl();
                if (videoUrl != null) {
                    // 没有封面时用视频地址推出封面图地址
                    url = StringsKt.replace(videoUrl, ".mp4", ".jpg", false);
                }
            } else {
                url = video.getCover();
            }
            holder.getImage().setImageURI(url);
        } else {
            // With no video at all, the image is cleared so a recycled holder does not keep an
            // earlier cover.
            holder.getImage().setImageURI((String) null);
        }

        // Counts above 10000 are shown in ten-thousands with a W suffix using float division, for
        // example 25000 becomes 2.5W, 12345 becomes 1.2345W with no rounding, and 20000 becomes
        // 2.0W. A count of exactly 10000 stays 10000.
        holder.getPv().setText("" + (c.getPv() > 10000 ? c.getPv() / 10000.0f + "W" : String.valueOf(c.getPv()))
                + "次播放");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                VideoListActivity.Launcher launcher = VideoListActivity.launcher;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                Context context = it.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "it.context");
                String featureId = c.getFeature_id();
                if (featureId == null) {
                    featureId = "";
                }

                String tid = c.tid;
                // The position is read at tap time, so it reflects where the card sits when it is
                // tapped; RecyclerView returns -1 here if the holder is no longer attached to the
                // adapter.
                int position = holder.getAdapterPosition();
                // The topic list is copied into a new ArrayList for the launched screen; a null
                // list is passed on as null.
                ArrayList topicList = HVideoProvider.this.getTopics() != null ? new ArrayList(HVideoProvider.this.getTopics()) : null;
                String pos = HVideoProvider.this.getPos();
                String featureType = HVideoProvider.this.getFeatureType();
                String from = HVideoProvider.this.getFrom();
                String keyF = c.getReportKey();
                if (keyF == null) {
                    keyF = "";
                }
                VideoListActivity.Launcher.launchWithDefaults(launcher, context, featureId, tid, position, topicList, pos, featureType, from, keyF, false, 512, null);
                View clickedItemView = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(clickedItemView, "holder.itemView");
                // Tracking gets the raw report key, which can be null, whereas the launcher was
                // given an empty string in that case.
                EventTracker.INSTANCE.trackEvent(clickedItemView.getContext(), "cl_carC2C_clickvideo", c.getReportKey());
            }
        });
    }

    public HVideoProvider(Context ctx, String featureType, String from, List<VideoTopic> topics, String pos) {
        super();
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.featureType = featureType;
        this.from = from;
        this.topics = topics;
        this.pos = pos;

        // Screen width minus four 8dp gaps and one 14dp margin, divided by 4.5. On a 1080px screen
        // at 3x density this is (1080 - 96 - 42) / 4.5 = 209px, giving a height of 104 * 3 =
        // 312px.
        this.itemWidth = (int) ((DeviceInfo.getScreenWidth(ctx)
                - DensityUtils.dpToPx(8.0f) * 4 - DensityUtils.dpToPx(14.0f)) / 4.5f);
    }

    /**
     * Holds the image and play-count views marked with BindViewName. Each getter throws
     * UninitializedPropertyAccessException if its field is still null.
     */
    public static final class HVideoHolder extends BaseHolder {

        @BindViewName("video_h_image")
        public SimpleDraweeView image;
        @BindViewName("video_h_pv")
        public TextView pv;

        public final SimpleDraweeView getImage() {
            SimpleDraweeView view = this.image;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("imageView");
            }

            return view;
        }

        public final TextView getPv() {
            TextView view = this.pv;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pv");
            }

            return view;
        }

        public HVideoHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // Repeats the provider's width formula and resizes only when the inflated view already
            // has layout params; bindHolder sets the size again on every bind either way.
            int width = (int) ((DeviceInfo.getScreenWidth(itemView.getContext()) - DensityUtils.dpToPx(8.0f) * 4 - DensityUtils.dpToPx(14.0f)) / 4.5f);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = width;
                layoutParams.height = width / 2 * 3;
            }
        }
    }
}

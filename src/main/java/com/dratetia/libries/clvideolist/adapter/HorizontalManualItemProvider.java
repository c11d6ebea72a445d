/*
 * Binds one video card inside a horizontal group, showing a cover image and a title. Clicks go to
 * a three-argument callback that receives the item's adapter position, the report key and the
 * topic. The callback is stored at construction and read on every click. Holders are inflated from
 * the group item layout and wrapped in HorizontalManualViewHolder.
 */
package com.dratetia.libries.clvideolist.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libries.clvideolist.R;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import com.dratetia.libries.clvideolist.model.VideoTopic;

/**
 * 滑动视频组
 */
public final class HorizontalManualItemProvider extends ItemProvider {

    /**
     * Supplied by the owning adapter; in HorizontalManualAdapter it forwards to the group-level
     * listener.
     */
    private final Function3<Integer, String, VideoTopic, Unit> videoClick;

    public final Function3<Integer, String, VideoTopic, Unit> getVideoClick() {
        return this.videoClick;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindVideo((HorizontalManualViewHolder) holder, (VideoTopic) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return (RecyclerView.ViewHolder) inflateHolder(inflater, group);
    }

    protected void bindVideo(HorizontalManualViewHolder holder, VideoTopic c) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(c, "c");
        TopicVideo video = c.getVideo();
        // With no video, the image is cleared, so a recycled holder does not keep its previous
        // image.
        if (video != null) {
            String cover = video.getCover();
            boolean coverEmpty = cover == null || cover.length() == 0;
            String coverUrl;
            if (coverEmpty) {
                String videoUrl = video.getUrl();
                coverUrl = videoUrl != null ? StringsKt.replace(videoUrl, ".mp4", ".jpg", false) : null;
            } else {
                coverUrl = video.getCover();
            }

            holder.getImageView().setImageURI(coverUrl);
        } else {
            holder.getImageView().setImageURI((String) null);
        }

        TextView titleView = holder.getTitleView();
        String title = c.title;
        // A null or blank title (for example "  ") falls back to the content, and a null content
        // shows "". The title view is therefore always overwritten, so a recycled holder never
        // keeps an old title.
        if (title == null || StringsKt.isBlank(title)) {
            String content = c.content;
            if (content == null) {
                content = "";
            }

            titleView.setText(content);
        } else {
            titleView.setText(c.title);
        }

        View itemView = holder.itemView;
        itemView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Function3<Integer, String, VideoTopic, Unit> click = HorizontalManualItemProvider.this.getVideoClick();
                // Taken when the click happens. RecyclerView returns NO_POSITION (-1) if the
                // holder is no longer bound to an adapter position.
                Integer position = holder.getAdapterPosition();
                String reportKey = c.getReportKey();
                // The callback declares its key non-null and the adapter's function reference
                // checks this, so a missing key becomes "".
                if (reportKey == null) {
                    reportKey = "";
                }

                click.invoke(position, reportKey, c);
            }
        }));
    }

    protected HorizontalManualViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Not attached to the parent here, because RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.cl_horizontal_manual_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou…nual_item, parent, false)");
        return new HorizontalManualViewHolder(view);
    }

    public HorizontalManualItemProvider(Function3<? super Integer, ? super String, ? super VideoTopic, Unit> videoClick) {
        super();
        Intrinsics.checkParameterIsNotNull(videoClick, "videoClick");
        this.videoClick = (Function3<Integer, String, VideoTopic, Unit>) videoClick;
    }
}

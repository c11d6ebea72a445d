/*
 * Binds one card of a horizontal video row, with a fixed item width computed from the screen. Each
 * card shows a cover image, a play count and a title. The constructor stores the category,
 * referrer and topic list and computes the width once. bindVideo sizes the item, chooses the cover
 * and formats the count. It also sets a click listener that opens the video list activity with a
 * copy of the whole topic list and the tapped position, then records a tracking event. The holder
 * getters throw if their annotated view field was never filled.
 */
package com.dratetia.libries.clvideolist.adapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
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
import java.util.Collection;
import java.util.List;

/**
 * 带标题滑动视频ViewProvider
 */
public class HVideoWithTitleProvider extends ItemProvider {

    /**
     * Pixel width given to every item in bindVideo; fixed at construction, so it does not follow
     * later screen-size changes.
     */
    private final int itemWidth;
    private final String categoryId;
    private String referrer;
    /**
     * Mutable so the row can be refreshed; the click listener reads it at click time, not at bind
     * time.
     */
    private List<VideoTopic> videoTopics;
    private final String categoryName;

    public final String getCategoryId() {
        return this.categoryId;
    }

    public final void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public final void setVideoTopics(List<VideoTopic> videoTopics) {
        this.videoTopics = videoTopics;
    }

    public final String getCategoryName() {
        return this.categoryName;
    }

    public final String getReferrer() {
        return this.referrer;
    }

    public final List<VideoTopic> getVideoTopics() {
        return this.videoTopics;
    }

    /**
     * Worked example for the width: on a 1080 px screen where 8 dp is 24 px and 14 dp is 42 px,
     * (1080 − 96 − 42) / 4.5 = 209.3, truncated to 209 px.
     */
    public HVideoWithTitleProvider(Context ctx, String categoryId, String categoryName,
                                   List<VideoTopic> videoTopics, String referrer) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.videoTopics = videoTopics;
        this.referrer = referrer;
        // width of one item so that 4.5 items fit on the screen
        this.itemWidth = (int) ((DeviceInfo.getScreenWidth(ctx)
                - DensityUtils.dpToPx(8.0F) * 4 - DensityUtils.dpToPx(14.0F)) / 4.5F);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindVideo((HVideoHolder) holder, (VideoTopic) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return (RecyclerView.ViewHolder) inflateHolder(inflater, group);
    }

    protected void bindVideo(HVideoHolder holder, VideoTopic c) {
        View itemView = holder.itemView;
        // An item with no layout params gets new ConstraintLayout params. Otherwise the existing
        // params are resized in place, so a recycled item always ends up itemWidth wide with
        // wrapped height.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ConstraintLayout.LayoutParams(itemWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = itemWidth;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        TopicVideo video = c.getVideo();
        // With no video, the image is cleared so a recycled holder does not keep the image it
        // showed before.
        if (video != null) {
            // A null or empty cover falls back to the video URL with ".mp4" replaced by ".jpg"
            // (for example "v/a.mp4" becomes "v/a.jpg"). String.replace changes every occurrence.
            // A null URL gives a null image.
            String cover = video.getCover();
            boolean coverEmpty = cover == null || cover.length() == 0;
            String coverUrl;
            if (coverEmpty) {
                String videoUrl = video.getUrl();
                if (videoUrl == null) {
                    coverUrl = null;
                } else {
                    coverUrl = videoUrl.replace(".mp4",
                            ".jpg");
                }
            } else {
                coverUrl = video.getCover();
            }

            holder.getImageView().setImageURI(coverUrl);
        } else {
            holder.getImageView().setImageURI((String) null);
        }

        int pv = c.getPv();
        String pvString;
        // Counts above 10000 are shown in units of 10000 with float division and no rounding:
        // 25000 gives "2.5W" and 12345 gives "1.2345W". Exactly 10000 is shown as "10000".
        if (pv > 10000) {
            pvString = pv / 10000f + "W";
        } else {
            pvString = pv + "";
        }

        holder.getPvView().setText(pvString + "次播放");
        // The listener is recreated on every bind and captures this holder and topic, so a
        // recycled item opens the topic it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                VideoListActivity.Launcher launcher = VideoListActivity.launcher;
                Context context = it.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "it.context");
                String featureId = c.getFeature_id();
                if (featureId == null) {
                    featureId = "";
                }

                String tid = c.tid;
                // Read when the click happens rather than at bind time, so it reflects the item's
                // current place in the adapter.
                int position = holder.getAdapterPosition();
                List topics = HVideoWithTitleProvider.this.getVideoTopics();
                // The launcher gets its own ArrayList copy, so later setVideoTopics calls do not
                // change what the opened screen received. A null list is passed as null.
                ArrayList topicList = topics != null ? new ArrayList((Collection) topics) : null;
                String referrer = HVideoWithTitleProvider.this.getReferrer();
                String categoryId = HVideoWithTitleProvider.this.getCategoryId();
                String categoryName = HVideoWithTitleProvider.this.getCategoryName();
                String reportKey = c.getReportKey();
                // Launching needs a non-null key, so a missing one becomes "". The tracking call
                // below passes the raw value, which may be null.
                String reportKeyOrEmpty = reportKey != null ? reportKey : "";
                VideoListActivity.Launcher.launchWithDefaults(launcher, context, featureId, tid, position, topicList,
                        referrer, categoryId, categoryName, reportKeyOrEmpty, false, 512, null);
                EventTracker tracker = EventTracker.INSTANCE;
                View clickedItem = holder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(clickedItem, "holder.itemView");
                tracker.trackEvent(clickedItem.getContext(), "cl_carC2C_clickvideo", c.getReportKey());
            }
        });
        TextView titleView = holder.getTitleView();
        // The content is used only when the title is null, so an empty or blank title is shown as
        // it is.
        titleView.setText(c.title != null ? c.title : c.content);
    }

    protected HVideoHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the item itself. The parent is still
        // passed so the inflated root gets layout params.
        View view = inflater.inflate(R.layout.cl_video_h_list_item_with_title, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou…ith_title, parent, false)");
        return new HVideoHolder(view);
    }

    /**
     * Its three public view fields are annotated with the view names they are meant to hold. Each
     * getter throws UninitializedPropertyAccessException while its field is still null.
     */
    public static final class HVideoHolder extends BaseHolder {
        @BindViewName(value = "video_h_image")
        public SimpleDraweeView imageView;
        @BindViewName(value = "video_h_pv")
        public TextView pvView;
        @BindViewName(value = "tvTitle")
        public TextView titleView;

        public final SimpleDraweeView getImageView() {
            SimpleDraweeView view = this.imageView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("imageView");
            }

            return view;
        }

        public final TextView getPvView() {
            TextView view = this.pvView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pv");
            }

            return view;
        }

        public final TextView getTitleView() {
            TextView view = this.titleView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
            }
            return view;
        }

        public HVideoHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            // Uses the same width formula as the provider, but applies it only when params already
            // exist after inflation. bindVideo covers the case where they don't.
            int itemWidth = (int) ((DeviceInfo.getScreenWidth(itemView.getContext())
                    - DensityUtils.dpToPx(8.0F) * 4 - DensityUtils.dpToPx(14.0F)) / 4.5F);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp != null) {
                lp.width = itemWidth;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

}

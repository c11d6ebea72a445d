/*
 * Binds fixed-width video-topic cards in a multi-type list and opens the video list screen on tap.
 * createHolder inflates a card whose holder sets its width from the screen size. bindHolder fills
 * the cover image and title from a VideoTopic and sets a click handler. That handler reads the
 * provider's topics, pageTag, type and from when the tap happens, not at bind time, so setTopics
 * and setPageTag still take effect after binding. A tap may track an event, then launches the list
 * with a copy of the topics and the tapped row's adapter position.
 */
package com.dratetia.libraries.clcommunity.ui.adapter.provider;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.base.ContextChecker;
import com.dratetia.libraries.clinfo.analytics.EventTracker;
import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.libries.clvideolist.VideoListActivity;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import com.dratetia.libries.clvideolist.model.VideoTopic;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SmallVideoProvider extends ItemProvider implements ContextChecker {
    private  final String type;
    private final String from;
    /**
     * Starts as an empty list. A tap before setTopics has been called launches the list screen
     * with no topics.
     */
    private List<VideoTopic> topics;

    private String pageTag;
    /**
     * Used as the first key for EventTracker. It is null unless passed to the three-argument
     * constructor.
     */
    private String reportKey;

    public SmallVideoProvider(String reportKey, String type, String from) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(from, "from");
        this.reportKey = reportKey;
        this.type = type;
        this.from = from;
        this.topics = CollectionsKt.emptyList();
    }

    public final List<VideoTopic> getTopics() {
        return this.topics;
    }

    public final void setTopics(List<VideoTopic> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        this.topics = list;
    }

    public final void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public final String getPageTag() {
        return this.pageTag;
    }

    public static final class SmallVideoHolder extends BaseHolder {
        @BindViewName(value = "clcom_small_video_img")
        public SimpleDraweeView cover;
        @BindViewName(value = "clcom_small_video_title")
        public TextView title;

        public SmallVideoHolder(View view) {
            super(view);
            // Card width is the screen width minus dpToPx(40), divided by 2.5. If the screen width
            // is 1080 and dpToPx(40) returns 120, the card is (1080 - 120) / 2.5 = 384 px wide, so
            // two and a half cards fill that reduced width.
            float screenWidth = (DeviceInfo.getScreenWidth(view != null ? view.getContext() : null) - DensityUtils.dpToPx(40.0f)) / 2.5f;
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null) {
                    // The width is applied only when the view already has layout params. Inflating
                    // against a parent, as createHolder does, supplies them.
                    layoutParams.width = (int) screenWidth;
                }
            }
        }

        /**
         * Throws instead of returning null if the annotated field was never filled.
         */
        public final SimpleDraweeView getCover() {
            SimpleDraweeView simpleDraweeView = this.cover;
            if (simpleDraweeView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("img");
            }
            return simpleDraweeView;
        }

        public final TextView getTitle() {
            TextView textView = this.title;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title");
            }
            return textView;
        }
    }

    public SmallVideoProvider() {
        this(null, null, null, 7, null);
    }

    /**
     * Kotlin-style defaults: mask bit 1 swaps reportKey for null, bit 2 swaps type for "1", and
     * bit 4 swaps from for "1". The no-arg constructor passes 7, which gives (null, "1", "1").
     */
    public SmallVideoProvider(String reportKey, String type, String from, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : reportKey, (mask & 2) != 0 ? "1" : type, (mask & 4) != 0 ? "1" : from);
    }

    public final String getFrom() {
        return this.from;
    }

    public final String getType() {
        return this.type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // Both casts assume this provider gets only VideoTopic items and holders made by
        // createHolder.
        bindHolder((SmallVideoHolder) holder, (VideoTopic) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createHolder(inflater, group);
    }

    protected SmallVideoHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        return new SmallVideoHolder(inflater.inflate(R.layout.clcom_small_video_item, parent, false));
    }

    protected void bindHolder(SmallVideoProvider.SmallVideoHolder holder, VideoTopic c) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(c, "c");
        TopicVideo video = c.getVideo();
        // Stays empty when the topic has no video, so setImageURI then gets an empty string rather
        // than null.
        String coverUrl = "";
        if (video != null) {
            CharSequence cover = video.getCover();
            // Without a cover image, derive one from the video url
            if (cover == null || cover.length() == 0) {
                String url = video.getUrl();
                if (url != null) {
                    // Every ".mp4" is replaced, matching case, so "x/clip.mp4" becomes
                    // "x/clip.jpg". A url without ".mp4" is used as is.
                    coverUrl = StringsKt.replace(url, ".mp4", ".jpg", false);
                } else {
                    coverUrl = null;
                }
            } else {
                coverUrl = video.getCover();
            }
            if (coverUrl == null) {
                coverUrl = "";
            }
        }
        holder.getCover().setImageURI(coverUrl);
        holder.getTitle().setText(c.title);
        holder.itemView.setOnClickListener(
                (View view) -> {
                    Intrinsics.checkExpressionValueIsNotNull(view, "it");
                    // isSupported returns false in this class, so tracking runs on every tap
                    // unless a subclass overrides it.
                    if (!isSupported(view.getContext())) {
                        EventTracker.trackEvent(view.getContext(), reportKey, c.getReportKey());
                    }
                    VideoListActivity.Launcher launcher = VideoListActivity.launcher;
                    Context context = view.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "it.context");
                    String fId;
                    String feature_id = c.getFeature_id();
                    if (feature_id == null) {
                        fId = "";
                    } else {
                        fId = feature_id;
                    }

                    // A new list built from the provider's topics at tap time, so later changes to
                    // the provider's list do not reach what the launcher was given.
                    ArrayList<VideoTopic> arrayList = new ArrayList<>(SmallVideoProvider.this.getTopics());
                    String tid = c.tid;
                    // getAdapterPosition is read at tap time, so it reflects where the row is now.
                    // It can be RecyclerView.NO_POSITION (-1) while the row is being removed.
                    VideoListActivity.Launcher.startWithDefaults(launcher, context, fId, tid, holder.getAdapterPosition(), arrayList, SmallVideoProvider.this.getPageTag(), SmallVideoProvider.this.getType(), SmallVideoProvider.this.getFrom(), null, false, 768, null);
                });
    }

    @Override
    public boolean isSupported(Context context) {
        return false;
    }
}

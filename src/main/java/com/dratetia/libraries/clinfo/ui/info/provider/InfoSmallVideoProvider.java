/*
 * Binds small-video rows of the info feed: it inflates a row with a thumbnail and a duration
 * label, fills the shared topic details through the base class, and wires tracking. Exposure is
 * reported from onViewAttachedToWindow for the item at the holder's adapter position. Clicks
 * release the player, open the item's source URL and send click events. The source string given at
 * construction is shared by topic binding and the source click event.
 */
package com.dratetia.libraries.clinfo.ui.info.provider;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.analytics.EventTracker;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.model.info.Video;
import com.dratetia.libraries.clcommunity.utils.UrlOpener;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;
import com.dratetia.support.clmedia.video.player.PlayerHelper;
import com.dratetia.support.clmedia.video.player.TimeFormatter;

import java.util.List;

public class InfoSmallVideoProvider extends MainTopicModelWithLastProvider<MainTopicModelWithLastProvider.LastHolder> {
    /**
     * Event id for the source click report, also passed to bindTopicDetail; read through
     * getCourierClient.
     */
    private final String source;

    public InfoSmallVideoProvider(String source) {
        super(0, 1, null);
        this.source = source;
    }

    public final String getCourierClient() {
        return source;
    }

    @Override
    public void onBindViewHolder(LastHolder holder, InfoItem item) {
        // The holder must be the ViewHolder made by createViewHolder, or this cast fails.
        bindItem((ViewHolder) holder, (InfoItem) item);
    }

    @Override
    public LastHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    public void onViewAttachedToWindow(LastHolder holder) {
        trackExposure((ViewHolder) holder);
    }

    /**
     * The context is only null-checked; the source falls back to the same default as the
     * no-argument constructor.
     */
    public InfoSmallVideoProvider(Context ctx) {
        this("101_cln_newsfeed");
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
    }

    public InfoSmallVideoProvider() {
        this("101_cln_newsfeed");
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View root = inflater.inflate(R.layout.clinfo_main_info_item_small_video, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(root, "root");
        return new ViewHolder(root);
    }

    /**
     * The super call runs first so base attach handling still happens; the item is then looked up
     * at the holder's current adapter position, and anything that is not an InfoItem counts as
     * missing.
     */
    public void trackExposure(final ViewHolder holder) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        super.onViewAttachedToWindow(holder);
        Object itemAtPosition = adapter.getItem(holder.getAdapterPosition());
        if (!(itemAtPosition instanceof InfoItem)) {
            itemAtPosition = null;
        }
        InfoItem item = (InfoItem) itemAtPosition;
        // A missing item yields a null key; otherwise the item's getReportKeyAll value goes to
        // ifNotEmptyString with the exposure reporter.
        NullSafeKt.ifNotEmptyString(item != null ? item.getReportKeyAll() : null, new ExposureReportFunction(holder));
    }

    protected void bindItem(final ViewHolder holder, final InfoItem item) {
        String imageUrl = null;
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "headTopicModel");
        // Shared title and author details are bound by the base class before the image and
        // duration that belong to this row type.
        bindTopicDetail(item, holder, this.source);
        List<String> imgs = item.getImgs();
        if (imgs != null) {
            // Only the first image is used; getOrNull returns null for an empty list, so an empty
            // list behaves like a missing one.
            imageUrl = (String) CollectionsKt.getOrNull(imgs, 0);
        }
        if (imageUrl != null) {
            holder.getImage().setVisibility(View.VISIBLE);
            loadImage(holder.getImage(), imageUrl);
        } else {
            // INVISIBLE rather than GONE keeps the thumbnail's space, so rows without an image
            // keep the same layout.
            holder.getImage().setVisibility(View.INVISIBLE);
        }
        List<Video> video = item.getVideo();
        Video model = video != null ? (Video) CollectionsKt.getOrNull(video, 0) : null;
        if (model != null) {
            // The first video's duration is scaled by 1000 before formatting; for example 75
            // reaches TimeFormatter as 75000.
            holder.getDuration().setText(TimeFormatter.format(model.getDuration() * 1000));
        } else {
            // Cleared explicitly because a recycled holder would otherwise still show the previous
            // row's duration.
            holder.getDuration().setText("");
        }
        // On every tap the steps run in order: release the player, open src_url when present,
        // report the click key, report the source event unless either intercept hook claims the
        // click, and finally report the media-news click whatever the hooks return.
        holder.itemView.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                View itemView = holder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
                PlayerHelper.onReleased(itemView.getContext());
                String srcUrl = item.getSrc_url();
                // Without a source URL nothing is opened, but the click events below are still
                // sent.
                if (srcUrl != null) {
                    View itemView1 = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView1, "holder.itemView");
                    Context context = itemView1.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "holder.itemView.context");
                    UrlOpener.openUrl(context, srcUrl);
                }
                NullSafeKt.ifNotEmptyString(item.getClickKey(), new ClickReportFunction(v));
                InfoSmallVideoProvider provider = InfoSmallVideoProvider.this;
                Intrinsics.checkExpressionValueIsNotNull(v, "v");
                Context context = v.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "v.context");
                // The source click is reported only when shouldInterceptClick and
                // interceptItemClick both return false; interceptItemClick is asked only after the
                // first hook declines.
                if (!provider.shouldInterceptClick(context)) {
                    InfoSmallVideoProvider provider1 = InfoSmallVideoProvider.this;
                    Context context1 = v.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context1, "v.context");
                    // The position is read at click time, so it can be RecyclerView.NO_POSITION
                    // (-1) when the row was removed or the data changed before the next layout.
                    if (!provider1.interceptItemClick(context1, item, holder.getAdapterPosition())) {
                        // reports the click under this provider's source event id
                        final class SourceClickReport extends Lambda implements Function1 {
                            @Override
                            public Object invoke(Object o) {
                                report((String) o);
                                return Unit.INSTANCE;
                            }

                            public final void report(String it) {
                                Intrinsics.checkParameterIsNotNull(it, "it");
                                View clickedView = v;
                                Intrinsics.checkExpressionValueIsNotNull(clickedView, "v");
                                // The string argument is only null-checked; the event name is this
                                // provider's source and the value a fixed label, so every such
                                // click sends the same pair.
                                EventTracker.trackEvent(clickedView.getContext(),
                                        InfoSmallVideoProvider.this.getCourierClient(),
                                        "\u7ed3\u679c\u9875\u4fe1\u606f\u6d41\u70b9\u51fb");
                            }

                            SourceClickReport() {
                                super(1);
                            }
                        }
                        // Gated on the source string rather than on any item key.
                        NullSafeKt.ifNotEmptyString(InfoSmallVideoProvider.this.getCourierClient(),
                                new SourceClickReport());
                    }
                }
                final class MediaNewsClickReport extends Lambda implements Function1 {
                    @Override
                    public Object invoke(Object o) {
                        report((String) o);
                        return Unit.INSTANCE;
                    }

                    public final void report(String it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        View itemView2 = holder.itemView;
                        Intrinsics.checkExpressionValueIsNotNull(itemView2, "holder.itemView");
                        EventTracker.trackEvent(itemView2.getContext(), "CL_medianews_click", it);
                    }

                    MediaNewsClickReport() {
                        super(1);
                    }
                }
                // Sent after the interception checks, so it is reported even when a hook takes
                // over the click.
                NullSafeKt.ifNotEmptyString(item.getReportKeyAll(), new MediaNewsClickReport());
            }
        });
    }

    /**
     * Adds the thumbnail and duration views of the small-video layout to the base holder; both
     * lookups are checked non-null, so a layout lacking either id fails at construction.
     */
    public static final class ViewHolder extends MainTopicModelWithLastProvider.LastHolder {
        private final ImageView image;
        private final TextView duration;

        public final ImageView getImage() {
            return this.image;
        }

        public final TextView getDuration() {
            return this.duration;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View mainRightImg = itemView.findViewById(R.id.main_right_img);
            Intrinsics.checkExpressionValueIsNotNull(mainRightImg, "itemView.findViewById(R.id.main_right_img)");
            this.image = (ImageView) mainRightImg;
            View mainVideoTime = itemView.findViewById(R.id.main_video_time);
            Intrinsics.checkExpressionValueIsNotNull(mainVideoTime, "itemView.findViewById(R.id.main_video_time)");
            this.duration = (TextView) mainVideoTime;
        }
    }
}

/*
 * Binds one video card in a horizontal video list through the base provider, then replaces the
 * card's click handler. A tap logs an analytics event keyed by the video's report key. It then
 * opens the ad-enabled video list screen with the video's feature id and tid, the card's current
 * adapter position, a copy of the provider's topic list and its referrer and category fields.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.provider;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.extra.ad.VideoListWithAdActivity;

import com.dratetia.libraries.clinfo.analytics.EventTracker;
import com.dratetia.libries.clvideolist.adapter.HVideoWithTitleProvider;
import com.dratetia.libries.clvideolist.model.VideoTopic;

import java.util.ArrayList;
import java.util.List;

public final class ViolationHVideoProvider extends HVideoWithTitleProvider {
    public ViolationHVideoProvider(Context ctx, String categoryId, String categoryName, List<VideoTopic> videoTopics, String referrer) {
        super(ctx, categoryId, categoryName, videoTopics, referrer);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindVideo((HVideoWithTitleProvider.HVideoHolder) holder, (VideoTopic) o);
    }

    @Override
    protected void bindVideo(HVideoWithTitleProvider.HVideoHolder holder, VideoTopic video) {
        // The base binding runs first; the listener set after it overrides any item-view click
        // listener the base may have set.
        super.bindVideo(holder, video);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EventTracker.trackEvent(view.getContext(), "810_CommunityVideo", video.getReportKey());
                VideoListWithAdActivity.Launcher companion = VideoListWithAdActivity.launcher;
                Context context = view.getContext();
                String featureId = video.getFeature_id();
                // A null feature id is passed on as an empty string rather than null.
                String safeFeatureId = featureId == null ? "" : featureId;
                List<VideoTopic> list = ViolationHVideoProvider.this.getVideoTopics();
                // Copying gives the launched screen its own list, so later changes to the
                // provider's list do not reach it. A null list stays null.
                ArrayList videos = list != null ? new ArrayList<>(list) : null;
                String tid = video.tid;
                // Read at click time rather than bind time. It can be RecyclerView.NO_POSITION
                // (-1) if the holder is no longer bound to an adapter position.
                int adapterPosition = holder.getAdapterPosition();
                String categoryId = ViolationHVideoProvider.this.getCategoryId();
                String categoryName = ViolationHVideoProvider.this.getCategoryName();
                // mask 256 leaves the ninth argument at its default
                VideoListWithAdActivity.Launcher.startWithDefaults(companion, context, safeFeatureId, tid, adapterPosition, videos,
                        ViolationHVideoProvider.this.getReferrer(), categoryId, categoryName, null, "1476", 256, null);
            }
        });
    }
}

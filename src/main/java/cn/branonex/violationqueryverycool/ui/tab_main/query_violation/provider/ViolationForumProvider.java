/*
 * Binds a forum section whose horizontal video list holds the feed's topics followed by one
 * trailing "more" entry. On each bind it reuses the list's existing video adapter by refreshing
 * its data; otherwise it builds a ViolationHVideoListWithTitleAdapter and attaches it. The title
 * and subtitle given to the constructor reach only adapters built this way, not the refresh call.
 * In every case the separate "more" view opens the feed URL through ForumLinkClickListener.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.forum.ForumShareInfo;
import cn.branonex.violationqueryverycool.model.forum.VideoFeedModel;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.adapter.ViolationHVideoListWithTitleAdapter;

import com.dratetia.libries.clvideolist.adapter.HVideoListWithTitleAdapter;
import com.dratetia.libries.clvideolist.model.MoreModel;
import com.dratetia.libries.clvideolist.model.VideoTopic;
import com.dratetia.libraries.clui.multitype.ItemProvider;

import java.util.ArrayList;
import java.util.List;

public final class ViolationForumProvider extends ItemProvider {
    /**
     * Fixed for the provider's lifetime and shared by every row it builds an adapter for.
     */
    private final String subtitle;
    private final String title;

    public ViolationForumProvider(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindItem((ViolationForumViewHolder) holder, (VideoFeedModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return inflateViewHolder(inflater, group);
    }

    protected ViolationForumViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.violation_forum_video_list, parent, false);
        return new ViolationForumViewHolder(inflate);
    }

    /**
     * A null or empty topic list leaves the video list untouched, so a recycled holder keeps
     * whatever adapter and items it had. The "more" listener is still set.
     */
    protected void bindItem(ViolationForumViewHolder holder, VideoFeedModel c) {
        List<VideoTopic> videoTopicList = c.getData();
        boolean hasVideos = true;
        if (videoTopicList == null || videoTopicList.isEmpty()) {
            hasVideos = false;
        }
        if (hasVideos) {
            boolean refreshed = false;
            RecyclerView.Adapter adapter = holder.getVideoList().getAdapter();
            if (adapter != null) {
                // Three topics become four items, with the last being a MoreModel that carries the
                // share id (null when the feed has no share info) and the feed URL.
                List items = new ArrayList();
                items.addAll(videoTopicList);
                ForumShareInfo info = c.getInfo();
                items.add(new MoreModel(info != null ? info.getId() : null, c.getUrl()));
                // An adapter of any other type yields null here. That leaves refreshed false, and
                // the code below replaces it with a new adapter.
                HVideoListWithTitleAdapter videoAdapter = (HVideoListWithTitleAdapter) (!(adapter instanceof HVideoListWithTitleAdapter) ? null : adapter);
                if (videoAdapter != null) {
                    // Passes both the combined item list and the raw topic list, plus the feed's
                    // pos value.
                    videoAdapter.refreshData(items, c.getData(), c.getPos());
                    refreshed = true;
                }
            }
            // no reusable video adapter yet: build and attach a new one
            if (!refreshed) {
                RecyclerView videoList = holder.getVideoList();
                View view = holder.itemView;
                Context context = view.getContext();
                String titleText = this.title;
                String subtitleText = this.subtitle;
                List<VideoTopic> data = c.getData();
                String pos = c.getPos();
                // The new adapter gets the raw topics and pos. Its displayed items, topics plus
                // the trailing MoreModel, are set separately just below.
                HVideoListWithTitleAdapter newAdapter = new ViolationHVideoListWithTitleAdapter(context, titleText, subtitleText, data, pos).bindProviders();
                List newItems = new ArrayList();
                newItems.addAll(videoTopicList);
                ForumShareInfo shareInfo = c.getInfo();
                newItems.add(new MoreModel(shareInfo != null ? shareInfo.getId() : null, c.getUrl()));
                newAdapter.setItems(newItems);
                // Once attached, this adapter is the one later binds of this holder find and
                // refresh.
                videoList.setAdapter(newAdapter);
            }
        }
        holder.getMoreView().setOnClickListener(new ForumLinkClickListener(c));
    }
}

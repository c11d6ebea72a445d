/*
 * Renders one forum entry per list row: the provider inflates a row layout into a LiveForumHolder,
 * then bindHolder loads the icon from the item's picture URL, sets the name text and wires a click
 * that opens the forum's main area and logs an event. onCreateViewHolder and onBindViewHolder only
 * delegate, so subclasses can change the layout or the binding by overriding createHolder and
 * bindHolder.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.flag.ForumsItem;
import com.dratetia.libraries.clcommunity.router.EventLogger;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumMainAreaActivity;
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults;
import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

public class LiveForumProvider extends ItemProvider {

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        // The casts assume this provider only receives ForumsItem data and holders it created
        // itself; any other type throws ClassCastException.
        bindHolder((LiveForumHolder) holder, (ForumsItem) data);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    protected LiveForumHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new LiveForumHolder(inflater.inflate(R.layout.clcom_live_h_forum_layout, parent, false));
    }

    protected void bindHolder(LiveForumHolder holder, ForumsItem item) {
        ImageLoader.load(holder.itemView.getContext(), new ImageRequest.ImageRequestBuilder()
                .setUrl(item.getPicture())
                .setTarget(holder.iconView)
                .setPlaceholder(CommunityDefaults.defaultAvatarDrawable)
                .defaultOptions().build());

        holder.nameView.setText(item.getName());
        // The lambda captures this item, so each rebind of a recycled holder replaces the listener
        // with one for the new item.
        holder.itemView.setOnClickListener(view -> openForumFromItem(item, view));
    }

    private static void openForumFromItem(ForumsItem item, View view) {
        ForumMainAreaActivity.launch(view.getContext(), item.getFid());
        // The event label joins a fixed prefix, the live id and the forum id with underscores:
        // live id 7 and fid 42 give "车型_7_42". It is logged after the launch call and uses the
        // same view context.
        EventLogger.logEvent(view.getContext(), "cl_cz_car", "车型_" + item.getLiveId() + "_" + item.getFid());
    }

    static class LiveForumHolder extends BaseHolder {
        /**
         * Neither view field is assigned in the constructor. Each field carries, through
         * BindViewName, the name of the view it is bound to, and is public so bindHolder can read
         * it.
         */
        @BindViewName(value = "h_icon")
        public ImageView iconView;

        @BindViewName(value = "h_name")
        public TextView nameView;

        LiveForumHolder(View itemView) {
            super(itemView);
        }
    }
}

package com.dratetia.libraries.clcommunity.ui.adapter.provider;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.block.BlockTopicTop;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

/**
 * A feed's picture banner (the pinned one when its top is 1); a tap opens its link.
 */
public final class BlockTopicTopProvider extends ItemProvider {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.clcom_block_topic_top_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        BlockTopicTop item = (BlockTopicTop) o;
        ImageLoader.displayImage(holder.itemView.getContext(), new ImageRequest.ImageRequestBuilder()
                .centerCrop()
                .imageView((ImageView) holder.itemView)
                .url(item.pic).build());
        holder.itemView.setOnClickListener(v -> CommunityExtKt.openNewsBrowserWithDefaults(v.getContext(), item.link, null, 4, null));
    }
}

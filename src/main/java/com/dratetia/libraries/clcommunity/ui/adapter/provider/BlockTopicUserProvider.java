package com.dratetia.libraries.clcommunity.ui.adapter.provider;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.block.BlockTopicUser;
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

/**
 * A feed's topic card: its picture and title; a tap opens its link.
 */
public final class BlockTopicUserProvider extends ItemProvider {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.clcom_block_topic_user_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        BlockTopicUser item = (BlockTopicUser) o;
        ImageLoader.displayImage(holder.itemView.getContext(), new ImageRequest.ImageRequestBuilder()
                .placeholder(CommunityDefaults.defaultAvatarDrawable)
                .centerCrop()
                .imageView((ImageView) holder.itemView.findViewById(R.id.clcom_block_pic))
                .roundCorner(4)
                .url(item.pic).build());
        ((TextView) holder.itemView.findViewById(R.id.clcom_block_title)).setText(item.title);
        holder.itemView.setOnClickListener(v -> CommunityExtKt.openNewsBrowserWithDefaults(v.getContext(), item.link, null, 4, null));
    }
}

/*
 * Item provider for image rows. It inflates a row holding an image and a delete button, shows each
 * ContentModel.ImageItem from its local path or else its url, and asks the owning adapter to
 * remove the item when delete is tapped. createHolder and bindHolder are protected so that a
 * subclass can change the layout or the binding.
 */
package com.branonex.libries.topic.widget.item;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.support.clutils.util.EmptyChecks;
import com.branonex.libries.send.R;
import com.branonex.libries.topic.adapter.ForumSendContentImgsAdapter;
import com.branonex.libries.topic.model.ContentModel;
import com.branonex.libries.topic.util.ImageLoader;

import java.io.File;

public class SendImageItem extends ItemProvider {

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        ImageHolder imageHolder = (ImageHolder) holder;
        ContentModel.ImageItem item = (ContentModel.ImageItem) o;
        bindHolder(imageHolder, item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        return createHolder(inflater, viewGroup);
    }

    protected ImageHolder createHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.cs_row_forum_send_content_img, viewGroup, false);
        return new ImageHolder(view);
    }

    protected void bindHolder(ImageHolder holder, ContentModel.ImageItem item) {
        // An item that EmptyChecks reports as empty is skipped, which leaves the recycled row's
        // previous image and delete listener in place.
        if (EmptyChecks.isEmpty(item)) {
            return;
        }

        // A local file path takes priority over the url; the url is used only when path is null or
        // empty.
        if (!TextUtils.isEmpty(item.path)) {
            loadImage(holder.image, item.path);
        } else {
            ImageLoader.load(holder.image, item.url);
        }

        // The listener captures the item rather than a position, so removal targets the same item
        // even if rows shift before the tap.
        holder.deleteButton.setOnClickListener((view) -> {
            onDeleteClicked(item, view);
        });
    }

    private void onDeleteClicked(ContentModel.ImageItem item, View view) {
        // Removal only happens when the provider belongs to a ForumSendContentImgsAdapter; with
        // any other adapter the tap does nothing.
        if (adapter instanceof ForumSendContentImgsAdapter) {
            ((ForumSendContentImgsAdapter) adapter).removeItem(item);
        }
    }

    private void loadImage(ImageView imageView, String path) {
        // Glide loads the file through a file Uri and center-crops it to fill the image view.
        Uri imageUri = Uri.fromFile(new File(path));
        Glide.with(imageView.getContext())
                .load(imageUri)
                .centerCrop()
                .into(imageView);
    }

    static class ImageHolder extends BaseHolder {
        ImageView image;
        ImageView deleteButton;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.cs_ivImage);
            deleteButton = itemView.findViewById(R.id.cs_ivDelete);
        }
    }
}

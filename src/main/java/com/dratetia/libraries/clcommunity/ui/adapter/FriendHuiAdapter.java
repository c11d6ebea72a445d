/*
 * RecyclerView adapter that shows each banner item as an image, plus a trailing "more" tile when
 * moreLink is non-empty. Every tile is 80% of the screen width, with a height scaled to the aspect
 * ratio of the first item's image. A click logs an event with the item's title, then opens its
 * link through courierClient. The tiles are ImageViews created from the context field, so items
 * and context must be set before binding.
 */
package com.dratetia.libraries.clcommunity.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.BannerItem;
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults;
import com.dratetia.libraries.clcommunity.utils.ImageSize;
import com.dratetia.libraries.clcommunity.utils.ImageUrlUtils;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.libraries.clcommunity.router.EventLogger;

import java.util.List;

/**
 * 友会的banner
 *
 */
public class FriendHuiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    AppCourierClient courierClient;
    private List<BannerItem> items;
    private String moreLink;
    private Context context;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageViewHolder(iv);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView imageView = (ImageView)((ImageViewHolder)holder).itemView;
        // Every position, including the "more" tile, takes its size from item 0, so at least one
        // item is required and all tiles share one height.
        ImageSize size = ImageUrlUtils.parseSize(items.get(0).pic);
        float width = 0.8f* context.getResources().getDisplayMetrics().widthPixels;
        // On a 1080px-wide screen the width is 864; a 750x400 image then gives (int)(864 / 750 *
        // 400) = 460.
        int height = (int) (width / size.width * size.height);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) imageView.getLayoutParams();

        // A recycled view keeps its width and margins and only gets the new height; a fresh view
        // gets the full width and 10dp side margins.
        if(params != null){
            params.height = height;
        }else{
            int margin = DensityUtils.dpToPx(10.0f);
            params = new RecyclerView.LayoutParams((int) width, height);
            params.setMargins(margin, 0, margin, 0);
        }
        imageView.setLayoutParams(params);

        // The "more" tile is the extra last position that getItemCount adds. It opens moreLink
        // with an empty title.
        if(!TextUtils.isEmpty(moreLink) && (position == getItemCount()-1)){
                imageView.setOnClickListener(createClickListener(moreLink,""));
                imageView.setBackgroundResource(R.drawable.clcom_main_offline_activity_more_bg);
                imageView.setImageResource(R.drawable.clcom_main_offline_activity_more);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
        }else {
            ImageRequest request = new ImageRequest.ImageRequestBuilder()
                    .url(items.get(position).pic)
                    .into(imageView)
                    .placeholder(CommunityDefaults.defaultAvatarDrawable).build();
            ImageLoader.load(context, request);
            // Resets the scale type because a recycled holder may have last shown the "more" tile
            // with CENTER.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(
                    createClickListener(items.get(position).link, items.get(position).title));
        }
    }

    @Override
    public int getItemCount() {
        if(items == null) return 0;
        // With three items and a moreLink the count is 4, and the "more" tile sits at position 3;
        // null items give 0.
        return items.size() + (TextUtils.isEmpty(moreLink) ? 0 : 1);
    }

    private static class ImageViewHolder extends RecyclerView.ViewHolder{

        ImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    private View.OnClickListener createClickListener(final String link, final String title) {
        // Captures link and title at bind time, so a click opens whatever the tile showed when it
        // was bound.
        return view -> FriendHuiAdapter.this.openLink(title, link, view);
    }

    private void openLink(String title, String link, View v) {
        // With no courierClient a click does nothing, not even logging.
        if(courierClient != null){
            EventLogger.instance
                    .logEventWithValue(v.getContext(),
                            context.getResources().getString(R.string.clcom_stat_shequ),
                            title);
            courierClient.openUrl(context, link, title);
        }
    }
}

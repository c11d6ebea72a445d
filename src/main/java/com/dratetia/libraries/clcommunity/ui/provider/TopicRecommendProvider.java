/*
 * Renders a recommended-content row for a BaseMainModel. The cover comes from the first video when
 * there is one, otherwise from the first image, and otherwise the picture is cleared. The title is
 * the model's title, or up to 50 characters of its content when the title is empty. A tap logs an
 * analytics event and then asks CourierManager to start the "browser" target of the "main" module
 * with the item's final link. The holder's constructor only calls super, and its fields carry
 * BindViewName annotations naming the layout views they stand for.
 */
package com.dratetia.libraries.clcommunity.ui.provider;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel;
import com.dratetia.libraries.clcommunity.router.EventLogger;
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults;
import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

public class TopicRecommendProvider extends ItemProvider {
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindItem((TopicRecommendViewHolder) holder, (BaseMainModel) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    protected TopicRecommendViewHolder createHolder(LayoutInflater inflater, ViewGroup container) {
        View itemView = inflater.inflate(R.layout.clcom_topic_recommend_item_layout,
                container, false);
        return new TopicRecommendViewHolder(itemView);
    }

    protected void bindItem(TopicRecommendViewHolder viewHolder, BaseMainModel item) {
        // cover is assigned only in the video branch; the image branch passes the image URL
        // straight to the loader.
        String cover = null;
        // A null list and an empty list both fall through to the image branch, which hides the
        // video icon.
        if (item.video != null && !item.video.isEmpty()) {
            // The icon is set visible here and GONE in the other branch, so a recycled holder
            // never keeps the previous row's state.
            viewHolder.videoIcon.setVisibility(View.VISIBLE);
            // The URL is derived only when the cover is empty and a URL exists. For "a/clip.mp4"
            // the cover becomes "a/clip.jpg", and replace swaps every ".mp4" in the string. When
            // both the cover and the URL are missing, the empty or null cover is passed on as it
            // is.
            if (TextUtils.isEmpty(item.video.get(0).getCover()) && item.video.get(0).getUrl() != null) {
                cover = item.video.get(0).getUrl().replace(".mp4", ".jpg");
            } else {
                cover = item.video.get(0).getCover();
            }
            // The loader center-crops into coverImage and shows the default avatar drawable until
            // the image arrives; diskCacheStrategy(2) is passed unchanged to the image library.
            ImageLoader.displayImage(
                    viewHolder.itemView.getContext(),
                    new ImageRequest.ImageRequestBuilder()
                            .into(viewHolder.coverImage)
                            .url(cover)
                            .placeholder(CommunityDefaults.defaultAvatarDrawable)
                            .centerCrop().diskCacheStrategy(2)
                            .build()
            );
        } else {
            // When there are no images either, coverImage is cleared so a recycled holder does not
            // show the previous item's picture.
            viewHolder.videoIcon.setVisibility(View.GONE);
            // Only the first image of the list is used as the cover.
            if (item.imgs != null && !item.imgs.isEmpty()) {
                ImageLoader.displayImage(
                        viewHolder.itemView.getContext(),
                        new ImageRequest.ImageRequestBuilder()
                                .into(viewHolder.coverImage)
                                .url(item.imgs.get(0))
                                .placeholder(CommunityDefaults.defaultAvatarDrawable)
                                .centerCrop().diskCacheStrategy(2)
                                .build()
                );
            } else {
                viewHolder.coverImage.setImageDrawable(null);
            }
        }
        String title;
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the content.
        if (TextUtils.isEmpty(item.getTitle())) {
            // Content longer than 50 characters is cut to its first 50. An 80-character content
            // gives 50 characters, a 30-character one is used whole, and null content gives a null
            // title, which the TextView shows as empty.
            if (item.getContent() != null && item.getContent().length() > 50) {
                title = item.getContent().substring(0, 50);
            } else {
                title = item.getContent();
            }
        } else {
            title = item.getTitle();
        }
        viewHolder.titleText.setText(title);
        // The lambda captures this bind's item, so a tap opens the row currently bound even after
        // the holder is recycled and rebound.
        viewHolder.itemView.setOnClickListener(v -> {
            // This is logged on click, so each tap on the row counts once.
            EventLogger.logEvent(v.getContext(), "394_ContentDetail", "推荐点击量");
            openArticle(item, v);
        });
    }

    /**
     * The final link goes into the extras under the key "news_url" for the browser target to read.
     */
    private static void openArticle(BaseMainModel item, View v) {
        Bundle extras = new Bundle();
        extras.putString("news_url", item.getFinalLink());
        CourierRequest request = new CourierRequest.CourierRequestBuilder()
                .module("main")
                .target("browser")
                .extras(extras)
                .build();
        // The clicked view's context is the one used to start the activity.
        CourierManager.getInstance().startActivity(v.getContext(), request);
    }

    /**
     * None of the three fields is assigned in the constructor; they are declared with BindViewName
     * names only.
     */
    static class TopicRecommendViewHolder extends BaseHolder {
        @BindViewName(value = "clcom_recommend_img")
        ImageView coverImage;
        @BindViewName(value = "clcom_recommend_video")
        ImageView videoIcon;
        @BindViewName(value = "clcom_recommend_text")
        TextView titleText;

        TopicRecommendViewHolder(View itemView) {
            super(itemView);

        }
    }

}

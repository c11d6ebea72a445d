/*
 * Draws a feature item as a large card and, on tap, opens its link through the main host's browser
 * route. Creation inflates the card layout into a BigFeatureHolder, and binding runs through
 * fillBigFeature. That method is static and package-visible so the reply provider can reuse it on
 * its subclassed holder. Each bind sets the video badge, image, title, avatar, name, view count
 * and click listener again, so a recycled holder keeps nothing from an earlier item.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.feature.FeatureItem;
import com.dratetia.libraries.clcommunity.router.EventLogger;

import com.dratetia.libraries.clcommunity.utils.CommunityDefaults;
import com.dratetia.libraries.clcommunity.utils.CountFormatter;
import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.support.clutils.imageurl.ImageUrlBuilder;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

public class BigFeatureProvider extends ItemProvider {

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        bindBigFeature((BigFeatureHolder) holder, (FeatureItem) data);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createBigFeatureHolder(inflater, parent);
    }

    /**
     * Protected so a subclass can supply its own holder; the inflated layout must contain every
     * view named in BigFeatureHolder.
     */
    protected BigFeatureHolder createBigFeatureHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.clcom_big_feature_item, parent, false);
        return new BigFeatureHolder(view);
    }

    protected void bindBigFeature(BigFeatureHolder holder, FeatureItem data) {
        fillBigFeature(holder, data);
    }

    /**
     * Passes the item's final link under the news_url key to the main host's browser path. It then
     * logs a content click event whose label is a fixed prefix followed by the feature id.
     */
    private static void openFeature(FeatureItem item, View v) {
        Bundle bundle = new Bundle();
        bundle.putString("news_url", item.getFinalLink());
        CourierManager.getInstance().startActivity(
                v.getContext(),
                new CourierRequest.CourierRequestBuilder()
                        .host("main")
                        .path("browser")
                        .params(bundle)
                        .build()
        );
        EventLogger.logEvent(v.getContext(), "cl_cz_content", "内容点击_" + item.featureId);
    }

    static void fillBigFeature(BigFeatureHolder holder, FeatureItem item) {
        // Only the first video counts, and a null or empty video list makes this an image card.
        TopicVideo video = item.video != null && !item.video.isEmpty() ? item.video.get(0) : null;
        if (video == null) {
            holder.video.setVisibility(View.GONE);
            // Loads the first image, or an empty string when imgs is null or empty, at the image
            // view's layout width.
            com.dratetia.libraries.clcommunity.ui.main.image.ImageLoader.load(item.imgs != null && !item.imgs.isEmpty() ? item.imgs.get(0) : "", holder.image, holder.image.getLayoutParams().width, 0);
        } else {
            // Example: an empty cover with url a/b.mp4 loads a/b.jpg. String.replace swaps every
            // ".mp4", and a null url passes the cover value itself on.
            holder.video.setVisibility(View.VISIBLE);
            // without a cover, derive the preview image from the video url
            com.dratetia.libraries.clcommunity.ui.main.image.ImageLoader.load(TextUtils.isEmpty(video.getCover()) && (video.getUrl() != null) ? video.getUrl()
                    .replace(".mp4", ".jpg") : video.getCover(), holder.image, holder.image.getLayoutParams().width, 0);
        }
        // An empty title falls back to the content cut to 50 characters. With 80 characters of
        // content, characters 0 to 49 are shown; with 30, all 30 are shown; null content stays
        // null.
        holder.title.setText(TextUtils.isEmpty(item.getTitle()) ?
                ((item.getContent() != null && (item.getContent().length() > 50)) ? item.getContent()
                        .substring(0, 50) : item.getContent()): item.getTitle());
        // The avatar is hidden when there is no user or no avatar URL. Otherwise a circular
        // thumbnail is requested at the avatar view's current width, with the default avatar as
        // placeholder.
        if (item.user == null || TextUtils.isEmpty(item.user.avatar)) {
            holder.avatar.setVisibility(View.GONE);
        } else {
            holder.avatar.setVisibility(View.VISIBLE);
            ImageLoader.load(
                    holder.image.getContext(),
                    new ImageRequest.ImageRequestBuilder()
                            .url(ImageUrlBuilder.buildThumbUrl(holder.image.getContext(),
                                    item.user.avatar,
                                    holder.avatar.getWidth()))
                            .into(holder.avatar)
                            .placeholder(CommunityDefaults.defaultAvatarResId)
                            .circleCrop()
                            .build()
            );
        }
        // Unlike the live card, the name comes from the user even when the avatar is hidden, and
        // is empty only when there is no user.
        holder.userName.setText(item.user != null ? item.user.nick : "");
        holder.viewCount.setText(CountFormatter.formatCount(item.views));
        // The lambda captures this item and each rebind replaces the listener, so a tap opens the
        // item last bound.
        holder.itemView.setOnClickListener((v) -> openFeature(item, v));
    }

    /**
     * Holder shared with BigFeatureReplyHolder; its annotated fields name the views of the card
     * layout.
     */
    static class BigFeatureHolder extends BaseHolder {
        @BindViewName(name = "clcom_feature_img")
        ImageView image;
        @BindViewName(name = "clcom_feature_video")
        View video;
        @BindViewName(name = "clcom_feature_title")
        TextView title;
        @BindViewName(name = "clcom_user_img")
        ImageView avatar;
        @BindViewName(name = "clcom_feature_user_name")
        TextView userName;
        @BindViewName(name = "clcom_feature_view")
        TextView viewCount;
        public BigFeatureHolder(View itemView) {
            super(itemView);
        }
    }

}

/*
 * Draws a feature item as a live card and, on tap, opens its link through the browser route.
 * fillLiveFeature picks the preview from the first video or first image and builds the title from
 * the title or trimmed content. It shows either the user's avatar and nick or, with no avatar, the
 * source name, and it adds the creation time. Every bind sets each view and the click listener
 * again, so recycled holders keep nothing from earlier items.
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
import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.support.clutils.imageurl.ImageUrlBuilder;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

public class LiveFeatureProvider extends ItemProvider {
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        bindLiveFeature((LiveFeatureHolder) holder, (FeatureItem) data);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createLiveFeatureHolder(inflater, parent);
    }

    /**
     * The inflated layout must contain every view named in LiveFeatureHolder, including the time
     * view that the big card lacks.
     */
    protected LiveFeatureHolder createLiveFeatureHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.clcom_live_feature_item, parent, false);
        return new LiveFeatureHolder(view);
    }

    protected void bindLiveFeature(LiveFeatureHolder holder, FeatureItem data) {
        fillLiveFeature(holder, data);
    }

    /**
     * Has the same views as the big card holder but a time view in place of the view count. It is
     * a separate class, not a subclass.
     */
    static class LiveFeatureHolder extends BaseHolder {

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
        @BindViewName(name = "clcom_feature_time")
        TextView time;

        LiveFeatureHolder(View itemView) {
            super(itemView);
        }
    }

    private static void fillLiveFeature(LiveFeatureHolder holder, FeatureItem item) {
        // Only the first video is used, and a null or empty video list makes this an image card.
        TopicVideo video = (item.video != null && !item.video.isEmpty()) ? item.video.get(0) : null;
        if (video == null) {
            holder.video.setVisibility(View.GONE);
            // Loads the first image, or an empty string when imgs is null or empty, at the image
            // view's layout width.
            com.dratetia.libraries.clcommunity.ui.main.image.ImageLoader.load(item.imgs != null && !item.imgs.isEmpty() ? item.imgs.get(0) : "", holder.image, holder.image.getLayoutParams().width, 0);
        } else {
            // Example: an empty cover with url a/b.mp4 loads a/b.jpg. With a null url, the cover
            // value itself is passed on.
            holder.video.setVisibility(View.VISIBLE);
            // without a cover, derive the preview image from the video url
            com.dratetia.libraries.clcommunity.ui.main.image.ImageLoader.load(TextUtils.isEmpty(video.getCover()) && (video.getUrl() != null) ? video.getUrl()
                    .replace(".mp4", ".jpg") : video.getCover(), holder.image, holder.image.getLayoutParams().width, 0);
        }
        // An empty title falls back to the content cut to 50 characters. Content of 120 characters
        // shows the first 50, content of 20 shows all of it, and null content stays null.
        holder.title.setText(TextUtils.isEmpty(item.getTitle()) ? ((item.getContent() != null && (item.getContent()
                .length() > 50))
                ? item.getContent()
                .substring(0, 50) : item.getContent()) : item.getTitle());
        // A user with an empty avatar is treated like no user. The avatar is hidden and src_name
        // is shown as the name, even if a nick exists.
        if (item.user == null || TextUtils.isEmpty(item.user.avatar)) {
            holder.avatar.setVisibility(View.GONE);
            holder.userName.setText(item.src_name);
        } else {
            holder.avatar.setVisibility(View.VISIBLE);
            // Requests a circular thumbnail sized by the avatar view's current width, with the
            // default avatar as placeholder.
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
            holder.userName.setText(item.user.nick);
        }
        holder.itemView.setOnClickListener((v) -> openLiveFeature(item, v));
        // The time text is ctime as given, with no formatting applied.
        holder.time.setText(item.ctime);
    }

    /**
     * Routes the same way as the big card: the final link goes under news_url to the main host's
     * browser path. It then logs a content click event labelled with a fixed prefix and the
     * feature id.
     */
    private static void openLiveFeature(FeatureItem item, View v) {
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

}

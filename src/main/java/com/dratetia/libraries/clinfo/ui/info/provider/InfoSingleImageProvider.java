/*
 * Binds a topic row with one image on its right side. onCreateViewHolder inflates the single-image
 * layout and caches its ImageView. onBindViewHolder binds the shared topic fields through
 * bindTopicDetail with the stored channel id, then shows the first image or hides the view.
 * onBindTopicDetail is overridden to put the author nick into the row and to hide the reply and
 * view counters when the nick is long.
 */
package com.dratetia.libraries.clinfo.ui.info.provider;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clinfo.model.info.InfoItem;

import java.util.List;

/**
 * 用于显示右侧带图的话题
 */
public class InfoSingleImageProvider extends MainTopicModelWithLastProvider {
    /**
     * Channel id passed to bindTopicDetail on each bind; the no-argument and Context constructors
     * use "101_cln_newsfeed".
     */
    private final String channelId;

    public InfoSingleImageProvider() {
        this("101_cln_newsfeed");
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View root = inflater.inflate(R.layout.clinfo_main_info_item_single, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(root, "root");
        return new ViewHolder(root);
    }

    protected void bindImage(ViewHolder holder, InfoItem headTopicModel) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(headTopicModel, "headTopicModel");
        bindTopicDetail(headTopicModel, (MainTopicModelWithLastProvider.LastHolder) holder, channelId);
        List<String> imgs = headTopicModel.getImgs();
        // Only the first image is used. A null or empty list gives a null URL through getOrNull,
        // and the image is set INVISIBLE, which keeps its space in the layout.
        String url = imgs != null ? CollectionsKt.getOrNull(imgs, 0) : null;
        if (url != null) {
            // Visibility is restored on every bind that has an image, because a reused holder may
            // have been hidden by an earlier item without one.
            holder.getImageView().setVisibility(View.VISIBLE);
            loadImage(holder.getImageView(), url);
            return;
        }
        holder.getImageView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBindTopicDetail(InfoItem detail, MainTopicModelWithLastProvider.LastHolder holder, String channelId2) {
        Intrinsics.checkParameterIsNotNull(detail, "detail");
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        ClInfoUserInfo user = detail.getUser();
        // If the item has no user or no nick, the author text and counter visibility are left as
        // they were, which on a reused holder means the previous row's values.
        if (user != null) {
            String nick = user.nick;
            if (nick != null) {
                holder.author.setText(nick);
                TextView textView = holder.replyCount;
                Intrinsics.checkExpressionValueIsNotNull((Object) textView, "holder.main_info_reply_tv");
                if (nick == null) {
                    nick = "";
                }
                // A nick of 7 or more characters hides the reply count (gone); e.g. a nick of
                // length 8 hides the reply count but keeps the view count.
                textView.setVisibility((nick.length() >= 7 ? 1 : 0) != 0 ? View.GONE : View.VISIBLE);
                TextView textView2 = holder.viewCount;
                Intrinsics.checkExpressionValueIsNotNull((Object) textView2, "holder.main_info_view_tv");
                if (nick == null) {
                    nick = "";
                }
                // The view counter has a wider limit than the reply counter. A nick of 7 to 10
                // characters hides only the reply count, and 11 or more hides both. For example, a
                // 12-character nick shows neither counter, while a 6-character nick shows both.
                textView2.setVisibility((nick == null || nick.length() >= 11) ? View.GONE : View.VISIBLE);
            }
        }
    }

    public static final class ViewHolder extends MainTopicModelWithLastProvider.LastHolder {
        private final ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The layout must contain main_right_img; the check fails at creation time if it is
            // missing.
            View mainRightImg = itemView.findViewById(R.id.main_right_img);
            Intrinsics.checkExpressionValueIsNotNull(mainRightImg, "itemView.findViewById(R.id.main_right_img)");
            this.imageView = (ImageView) mainRightImg;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindImage((ViewHolder) holder, (InfoItem) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public InfoSingleImageProvider(String channelId2) {
        super(0, 1, null);
        this.channelId = channelId2;
    }

    /**
     * Uses the same default channel id as the no-argument constructor.
     */
    public InfoSingleImageProvider(Context ctx) {
        this("101_cln_newsfeed");
    }
}

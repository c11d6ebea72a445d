/*
 * Shows a rank list of ForumBrief entries as cells with a square image above a one-line name, in
 * one of two modes picked by rankType. In forum-rank mode it shows rounded-corner forum pictures
 * and forum names. In user-rank mode it shows oval avatars and nicknames. onCreateViewHolder
 * builds each cell in code, sized from itemWidth. onBindViewHolder loads the image and text for
 * the mode and sets a click that opens the forum page or, through the courier client, a person
 * center. rankType is read when cells are created and again when they are bound, so it should be
 * set before the first cell is created.
 */
package com.dratetia.libraries.clcommunity.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.model.ForumBrief;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumMainAreaActivity;
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults;
import com.dratetia.libraries.clcommunity.utils.ImageUrlUtils;
import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.AppCourierClient;

import java.util.List;

public final class MainHeadViewRankAdapter extends RecyclerView.Adapter<MainHeadViewRankAdapter.ViewHolder> {
    private static final String RANK_TYPE_FORUM = "forum_rank";
    private static final String RANK_TYPE_USER = "user_rank";

    private Context context;
    private AppCourierClient courierClient;
    /**
     * Entries to show. A null list counts as empty in getItemCount, and onBindViewHolder returns
     * early for it.
     */
    private List<? extends ForumBrief> items;
    private String rankType;
    /**
     * Cell width in pixels. The image side is derived from it in onCreateViewHolder.
     */
    private int itemWidth;

    public final AppCourierClient getCourierClient() {
        return courierClient;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        // Division happens before multiplication, so the result is rounded down: with itemWidth
        // 100, 100 / 3 = 33 and 33 * 2 = 66 pixels.
        int avatarSize = itemWidth / 3 * 2;
        RoundedImageView rankIv = new RoundedImageView(context);
        rankIv.setLayoutParams(new ViewGroup.LayoutParams(avatarSize, avatarSize));
        rankIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image shape is fixed when the cell is created, so a later change of rankType affects
        // only newly created cells. An unknown type leaves the shape at the RoundedImageView
        // defaults.
        if (TextUtils.equals(RANK_TYPE_FORUM, rankType)) {
            rankIv.setOval(false);
            rankIv.setCornerRadius(DensityUtils.dpToPx(8));
        } else if (TextUtils.equals(RANK_TYPE_USER, rankType)) {
            rankIv.setOval(true);
        }
        return new ViewHolder(layout, rankIv);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // A null list gives a null entry, and the method returns before touching any view.
        ForumBrief forumBrief = items != null ? items.get(i) : null;
        String iconUrl;
        String tagName;
        if (forumBrief == null)
            return;
        if (TextUtils.equals(RANK_TYPE_FORUM, rankType)) {
            iconUrl = ImageUrlUtils.getSizedUrl(5, forumBrief.picture);
            ImageLoader.displayImage(context, new ImageRequest.ImageRequestBuilder()
                    .url(iconUrl).dontAnimate().into(viewHolder.getAvatarView())
                    .placeholder(CommunityDefaults.defaultAvatarDrawable).build());
            tagName = forumBrief.name;
        } else if (TextUtils.equals(RANK_TYPE_USER, rankType)) {
            iconUrl = ImageUrlUtils.getSizedUrl(5, forumBrief.avatar);
            ImageLoader.displayImage(context, new ImageRequest.ImageRequestBuilder()
                    .url(iconUrl).dontAnimate().into(viewHolder.getAvatarView())
                    .placeholder(CommunityDefaults.defaultAvatarDrawable).build());
            tagName = forumBrief.nick;
        } else { // 错误类型，显示空Item展位
            tagName = null;
            // Cancels any pending Glide load on this recycled view, so an earlier request cannot
            // overwrite the placeholder once it finishes. The name is set to null, so it shows
            // empty.
            com.bumptech.glide.Glide.with((View) viewHolder.getAvatarView()).clear((View) viewHolder.getAvatarView());
            viewHolder.getAvatarView().setImageDrawable(CommunityDefaults.defaultAvatarDrawable);
        }
        viewHolder.getNameView().setText(tagName);
        // A new listener is set on each bind, replacing the one from the cell's previous position.
        // The listener captures this bind's forumBrief, and the mode is read from rankType when
        // the click happens.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View it) {
                if (TextUtils.equals(RANK_TYPE_FORUM, rankType)) {
                    ForumMainAreaActivity.Launcher.launch(context, forumBrief.fid);
                } else if (TextUtils.equals(RANK_TYPE_USER, rankType)) {
                    // User clicks are ignored when no courier client is set.
                    AppCourierClient appCourierClient = getCourierClient();
                    if (appCourierClient != null) {
                        appCourierClient.enterPersonCenter(context, forumBrief.uid);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        List<? extends ForumBrief> list = items;
        return list != null ? list.size() : 0;
    }

    /**
     * Holds the image and name views of one cell. The name view is created here rather than passed
     * in.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView avatarView;

        public ViewHolder(final ViewGroup itemView, final ImageView rankIv) {
            super(itemView);
            this.avatarView = rankIv;

            this.nameView = new RichTextView(itemView.getContext());
            this.nameView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            this.nameView.setSingleLine();
            this.nameView.setEllipsize(TextUtils.TruncateAt.END);
            this.nameView.setGravity(Gravity.CENTER);
            this.nameView.setTextColor(0xFF333333);
            this.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            this.nameView.setPadding(0, (int) DensityUtils.dpToPx(5), 0, 0);

            // Order matters: the image is added first, so the vertical layout puts it above the
            // name.
            itemView.addView(this.avatarView);
            itemView.addView(this.nameView);
        }

        public final ImageView getAvatarView() {
            return avatarView;
        }

        public final TextView getNameView() {
            return nameView;
        }
    }
}

/*
 * Renders one sub-forum row in a multi-type RecyclerView list and reports taps back through a
 * callback. The list calls onCreateViewHolder, which inflates the row layout and lets ViewHolder
 * look up its child views once. It then calls onBindViewHolder, which casts the generic item to
 * ForumModel and fills those views. The callback and position are fixed at construction and shared
 * by every row this provider binds, so each tap forwards that same position together with the
 * tapped forum's id and name.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.ForumModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.SubForumAdapter;
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults;
import com.dratetia.libraries.clcommunity.utils.CountFormatter;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.imageurl.ImageUrlBuilder;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

public final class SubForumProvider extends ItemProvider {
    private SubForumAdapter.SubForumCallback callback;
    /**
     * Passed unchanged to onForumSelected on every tap; it is the value given to the constructor,
     * not the row's adapter position, so all rows bound by one provider report the same number.
     */
    private int position;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts assume the list routes only ForumModel items to this provider; any other
        // holder or item type throws ClassCastException here.
        this.bindForum((ViewHolder) holder, (ForumModel) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return this.createHolder(inflater, parent);
    }

    public final SubForumAdapter.SubForumCallback getCallback() {
        return this.callback;
    }

    public final int getPosition() {
        return this.position;
    }

    /**
     * Kotlin's parameter check throws at once on a null callback, so the problem shows up at
     * construction rather than at the first tap.
     */
    public SubForumProvider(SubForumAdapter.SubForumCallback callback, int position) {
        super();
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.callback = callback;
        this.position = position;
    }

    protected SubForumProvider.ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to the parent;
        // parent is still passed so the layout's params are resolved against it.
        View root = inflater.inflate(R.layout.clcom_row_chelunbar_bar_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(root, "root");
        return new SubForumProvider.ViewHolder(root);
    }

    protected void bindForum(final SubForumProvider.ViewHolder holder, final ForumModel item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        View itemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
        Context ctx = itemView.getContext();
        // The picture URL is built by ImageUrlBuilder with level argument 4 and shown
        // center-cropped, with the default avatar drawable until the image loads.
        ImageLoader.load(ctx,
                (new ImageRequest.ImageRequestBuilder())
                        .url(ImageUrlBuilder.buildLevelUrl(4, item.picture))
                        .centerCrop().into((ImageView)holder.getBarImage())
                        .placeholder(CommunityDefaults.defaultAvatarDrawable)
                        .build());

        holder.getTitle().setText(item.name);
        // Both counts go through CountFormatter and get a fixed text label in front of the
        // formatted number.
        holder.getMemberCount().setText("成员 " + CountFormatter.formatCount(item.members));
        holder.getTopicCount().setText("今日话题 " + CountFormatter.formatCount(item.all_posts));
        // TextUtils.isEmpty treats null and "" alike, so a forum with no intro collapses the
        // description with GONE instead of leaving an empty gap; the VISIBLE branch is needed
        // because a recycled row may have been hidden by an earlier item.
        if (TextUtils.isEmpty(item.intro)) {
            holder.getDesc().setVisibility(View.GONE);
        } else {
            holder.getDesc().setVisibility(View.VISIBLE);
            holder.getDesc().setText(item.intro);
        }

        // Only auth == 1 puts the certification drawable at the end of the title with 3dp spacing;
        // the else branch clears both, otherwise a recycled title would keep the badge of a
        // previous forum.
        if (item.auth == 1) {
            holder.getTitle().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.clcom_forum_renzhen_icon, 0);
            holder.getTitle().setCompoundDrawablePadding(DensityUtils.dpToPx(3.0F));
        } else {
            holder.getTitle().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.getTitle().setCompoundDrawablePadding(0);
        }

        // is_new is compared as a string and areEqual is null-safe, so a null or any value other
        // than "1" simply hides the marker.
        if (Intrinsics.areEqual("1", item.is_new)) {
            holder.getNewFlag().setVisibility(View.VISIBLE);
        } else {
            holder.getNewFlag().setVisibility(View.GONE);
        }

        // A new listener is set on every bind so it captures the current item; an older listener
        // would report the fid and name of whatever the view showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SubForumAdapter.SubForumCallback forumCallback = SubForumProvider.this.getCallback();
                if (forumCallback != null) {
                    String fid = item.fid;
                    Intrinsics.areEqual(fid, "it.fid");
                    String name = item.name;
                    Intrinsics.areEqual(name, "it.name");
                    forumCallback.onForumSelected(fid, name, SubForumProvider.this.getPosition());
                }

            }
        });
        // The background selector and a uniform 10dp padding are reapplied on each bind,
        // overriding whatever the inflated layout or an earlier binding set on the row.
        RelativeLayout row = holder.getRow();
        row.setBackgroundResource(R.drawable.clcom_selector_list_item_white_gray);
        row.setPadding(DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F));
    }

    /**
     * Caches the row's child views so binding does no lookups; the constructor fails immediately
     * with an exception if any id is missing from the layout, and with ClassCastException if a
     * view has a different type.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

            private final RelativeLayout row;
            private final ImageView officialBadge;
            private final ImageView newFlag;
            private final ImageView barImage;
            private final TextView title;
            private final TextView memberCount;
            private final TextView topicCount;
            private final TextView desc;

        public final RelativeLayout getRow() {
            return this.row;
        }

        public final ImageView getNewFlag() {
            return this.newFlag;
        }

        public final ImageView getBarImage() {
            return this.barImage;
        }

        public final TextView getTitle() {
            return this.title;
        }

        public final TextView getMemberCount() {
            return this.memberCount;
        }

        public final TextView getTopicCount() {
            return this.topicCount;
        }

        public final TextView getDesc() {
            return this.desc;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View view = itemView.findViewById(R.id.row);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.row)");
            this.row = (RelativeLayout)view;
            view = itemView.findViewById(R.id.row_bar_is_official);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.row_bar_is_official)");
            this.officialBadge = (ImageView)view;
            view = itemView.findViewById(R.id.row_bar_new_flag);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.row_bar_new_flag)");
            this.newFlag = (ImageView)view;
            view = itemView.findViewById(R.id.bar_image);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.bar_image)");
            this.barImage = (ImageView)view;
            view = itemView.findViewById(R.id.bar_title);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.bar_title)");
            this.title = (TextView)view;
            view = itemView.findViewById(R.id.bar_member_count);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.bar_member_count)");
            this.memberCount = (TextView)view;
            view = itemView.findViewById(R.id.bar_topic_count);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.bar_topic_count)");
            this.topicCount = (TextView)view;
            view = itemView.findViewById(R.id.bar_desc);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.bar_desc)");
            this.desc = (TextView)view;
        }
    }
}

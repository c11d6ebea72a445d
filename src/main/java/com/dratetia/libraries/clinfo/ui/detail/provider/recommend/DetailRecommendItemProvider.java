/*
 * Builds and binds one row of the recommendation strip for an EmptyInfoItem. createHolder inflates
 * the row layout, and Holder looks up its four child views once, so bindHolder, which runs on
 * every reuse, only sets text, the click listener and the image. The adapter that owns this
 * provider must hand it only Holder instances made here and EmptyInfoItem data, because both
 * callbacks cast without checking and a mismatch throws ClassCastException.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider.recommend;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.info.EmptyInfoItem;
import com.dratetia.libraries.clcommunity.utils.CountFormatter;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.imageurl.ImageUrlBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public final class DetailRecommendItemProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
        bindHolder((Holder) viewHolder, (EmptyInfoItem) obj);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return (RecyclerView.ViewHolder) createHolder(layoutInflater, viewGroup);
    }

    protected Holder createHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // The passed inflater is only null-checked; the view is inflated from the parent's
        // context. attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ci_item_detail_recommend_topic, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull((Object) inflate, "view");
        return new Holder(inflate);
    }

    /**
     * Every visible field is set on each call, so nothing from an item bound earlier survives when
     * the holder is recycled.
     */
    protected void bindHolder(Holder holder, final EmptyInfoItem emptyInfoItem) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(emptyInfoItem, "detail");
        String title = emptyInfoItem.getTitle();
        // TextUtils.isEmpty is true for both null and "", so an item with title "" and content
        // "abc" shows "abc"; if both are empty the title view shows nothing.
        if (TextUtils.isEmpty(title)) {
            title = emptyInfoItem.getContent();
        }
        holder.getTitleView().setText(title);
        // The post count is turned into a string before formatting and prefixed with a fixed
        // label; whatever formatCount returns is shown as is.
        holder.getCommentView().setText("评论 " + CountFormatter.formatCount(String.valueOf(emptyInfoItem.getPosts())));
        holder.getDateView().setText(emptyInfoItem.getCtime());
        // A new listener is created on every bind, replacing the one left by the item this
        // recycled row showed before.
        holder.itemView.setOnClickListener(new ItemClickListener(holder, emptyInfoItem));
        SimpleDraweeView iconView = holder.getIconView();
        List<String> imgs = emptyInfoItem.getImgs();
        // Only the first image is shown; a null or empty list passes null to buildLevelUrl instead of
        // throwing.
        iconView.setImageURI(ImageUrlBuilder.buildLevelUrl(3, imgs != null ? (String) CollectionsKt.getOrNull(imgs, 0) : null));
    }

    /**
     * Caches the row's views so each lookup happens once per inflated row rather than on every
     * bind. Each lookup fails fast with an exception if the layout lacks that id.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        private final TextView commentView;
        private final TextView dateView;
        private final SimpleDraweeView iconView;
        private final TextView titleView;

        public Holder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            View tvTitle = view.findViewById(R.id.tvTitle);
            Intrinsics.checkExpressionValueIsNotNull((Object) tvTitle, "itemView.findViewById(R.id.tvTitle)");
            this.titleView = (TextView) tvTitle;
            View tvComment = view.findViewById(R.id.tvComment);
            Intrinsics.checkExpressionValueIsNotNull((Object) tvComment, "itemView.findViewById(R.id.tvComment)");
            this.commentView = (TextView) tvComment;
            View tvDate = view.findViewById(R.id.tvDate);
            Intrinsics.checkExpressionValueIsNotNull((Object) tvDate, "itemView.findViewById(R.id.tvDate)");
            this.dateView = (TextView) tvDate;
            View ivIcon = view.findViewById(R.id.ivIcon);
            Intrinsics.checkExpressionValueIsNotNull((Object) ivIcon, "itemView.findViewById(R.id.ivIcon)");
            this.iconView = (SimpleDraweeView) ivIcon;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getCommentView() {
            return this.commentView;
        }

        public final TextView getDateView() {
            return this.dateView;
        }

        public final SimpleDraweeView getIconView() {
            return this.iconView;
        }
    }
}

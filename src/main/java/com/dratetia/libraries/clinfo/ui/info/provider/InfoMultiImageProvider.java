/*
 * Binds a news-feed topic that shows several images into a row whose image slots are the ImageView
 * children of one ConstraintLayout. onCreateViewHolder inflates the row and caches that container
 * in ViewHolder. onBindViewHolder fills the shared topic fields through bindTopicDetail with the
 * stored channel id, then loads one URL per slot. When a row is attached to the window, the item's
 * reportKeyAll and a ReportExposure callback are handed to NullSafeKt.ifNotEmptyString for
 * exposure tracking. Each overridden callback casts its holder to this provider's ViewHolder, so
 * holders must come from onCreateViewHolder here.
 */
package com.dratetia.libraries.clinfo.ui.info.provider;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;

import java.util.List;

/**
 * 用于展示话题多图
 */
public class InfoMultiImageProvider extends MainTopicModelWithLastProvider<MainTopicModelWithLastProvider.LastHolder> {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Channel id passed to bindTopicDetail on every bind; the no-argument and Context constructors
     * both use "101_cln_newsfeed".
     */
    private final String channelId;

    public InfoMultiImageProvider() {
        this("101_cln_newsfeed");
    }

    public void trackHolderExposure(ViewHolder holder) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // This calls the parent's onViewAttachedToWindow through super, not the override below,
        // which routes back here and would otherwise recurse.
        super.onViewAttachedToWindow(holder);
        // The item is looked up by the holder's current adapter position; an item that is not an
        // InfoItem becomes null, so the key passed on is null too.
        Object item = adapter.getItem(holder.getAdapterPosition());
        if (!(item instanceof InfoItem)) {
            item = null;
        }
        NullSafeKt.ifNotEmptyString(((InfoItem) item) != null ? ((InfoItem) item).getReportKeyAll() : null, new ReportExposure(holder));
    }

    protected void bindImages(ViewHolder holder, InfoItem headTopicModel) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(headTopicModel, "headTopicModel");
        bindTopicDetail(headTopicModel, (MainTopicModelWithLastProvider.LastHolder) holder, channelId);
        List<String> imgs = headTopicModel.getImgs();
        int childCount = holder.getImageContainer().getChildCount();
        // Slots are walked by child index and matched to the image at the same index. Children
        // that are not ImageView are skipped, and images beyond the child count are ignored. For
        // example, three ImageViews and two URLs load slots 0 and 1 and hide slot 2.
        for (int i = 0; i < childCount; i++) {
            View childAt = holder.getImageContainer().getChildAt(i);
            if (!(childAt instanceof ImageView)) {
                childAt = null;
            }
            ImageView imageView = (ImageView) childAt;
            if (imageView != null) {
                String url = imgs != null ? CollectionsKt.getOrNull(imgs, i) : null;
                if (url != null) {
                    loadImage(imageView, url);
                }
                // 0 is View.VISIBLE and 4 is View.INVISIBLE; INVISIBLE keeps the empty slot's
                // space in the layout.
                imageView.setVisibility(url != null ? 0 : 4);
            }
        }
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View root = inflater.inflate(R.layout.clinfo_main_info_item_three, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(root, "root");
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(LastHolder holder, InfoItem item) {
        bindImages((ViewHolder) holder, (InfoItem) item);
    }

    @Override
    public LastHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    public void onViewAttachedToWindow(LastHolder holder) {
        trackHolderExposure((ViewHolder) holder);
    }

    /**
     * Holds no members; the DefaultConstructorMarker overload only delegates to the private
     * constructor.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public InfoMultiImageProvider(String channelId2) {
        super(0, 1, null);
        this.channelId = channelId2;
    }

    public static final class ViewHolder extends MainTopicModelWithLastProvider.LastHolder {
        private final ConstraintLayout imageContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            // The container is looked up once per holder so each bind reuses it instead of
            // searching the view tree; the non-null check requires the layout to contain
            // main_info_img_container.
            View mainInfoImgContainer = itemView.findViewById(R.id.main_info_img_container);
            Intrinsics.checkExpressionValueIsNotNull(mainInfoImgContainer, "itemView.findViewById(R.\u2026.main_info_img_container)");
            this.imageContainer = (ConstraintLayout) mainInfoImgContainer;
        }

        public final ConstraintLayout getImageContainer() {
            return this.imageContainer;
        }
    }

    public InfoMultiImageProvider(Context ctx) {
        this("101_cln_newsfeed");
    }
}

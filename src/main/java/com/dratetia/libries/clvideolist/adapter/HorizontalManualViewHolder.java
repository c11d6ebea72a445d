/*
 * Holds the image and title views of one card in a horizontal video group, looked up once when the
 * holder is created. The item provider fills both views on every bind.
 */
package com.dratetia.libries.clvideolist.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libries.clvideolist.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 视频组视频卡片
 */
public final class HorizontalManualViewHolder extends RecyclerView.ViewHolder {

    private final SimpleDraweeView imageView;

    /**
     * .findViewById(R.id.video_manual_image)
     */
    public final SimpleDraweeView getImageView() {
        return this.imageView;
    }

    private final TextView titleView;

    /**
     * .findViewById(R.id.video_manual_item_title)
     */
    public final TextView getTitleView() {
        return this.titleView;
    }

    /**
     * Both views are found once per holder and not on every bind. If the layout lacks either id,
     * the Kotlin check throws IllegalStateException here, so a bad layout fails at creation.
     */
    public HorizontalManualViewHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");

        View child = view.findViewById(R.id.video_manual_image);
        Intrinsics.checkExpressionValueIsNotNull(child, "view.findViewById(R.id.video_manual_image)");
        this.imageView = (SimpleDraweeView) child;
        child = view.findViewById(R.id.video_manual_item_title);
        Intrinsics.checkExpressionValueIsNotNull(child, "view.findViewById(R.id.video_manual_item_title)");
        this.titleView = (TextView) child;
    }
}

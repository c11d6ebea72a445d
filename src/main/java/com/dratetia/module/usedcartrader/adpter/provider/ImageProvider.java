/*
 * Renders a CardItem as a full-width image that opens the card's link when tapped. The untyped
 * create and bind callbacks cast their arguments and forward to createViewHolder and bindItem.
 * bindItem starts an asynchronous load through ImageLoader, handing it an ImageTarget that fills
 * the holder's image view, then attaches an ImageClickListener for the same card.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.model.CardItem;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

public final class ImageProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindItem((ActivityViewHolder) holder, (CardItem) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createViewHolder(inflater, group);
    }

    protected ActivityViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ImageView view = new ImageView(inflater.getContext());
        // Width matches the parent and height wraps, so with adjustViewBounds set below the height
        // follows the loaded image's aspect ratio, while FIT_XY stretches the image to fill those
        // bounds.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        int margin = DensityUtils.dpToPx(4.0F);
        params.setMarginStart(margin);
        params.setMarginEnd(margin);
        view.setLayoutParams((ViewGroup.LayoutParams)params);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setAdjustViewBounds(true);
        return new ActivityViewHolder(view);
    }

    protected void bindItem(ActivityViewHolder holder, CardItem c) {
        // The target sets the drawable once it is ready.
        ImageLoader.displayImage(ViewUtilsKt.getContext(holder), (new ImageRequest.ImageRequestBuilder()).url(c.getImg()).target(new ImageTarget(holder)).build());
        // The listener is replaced on every bind, so a recycled view opens the card it was last
        // bound to.
        holder.getImageView().setOnClickListener((View.OnClickListener)(new ImageClickListener(holder, c)));
    }
}

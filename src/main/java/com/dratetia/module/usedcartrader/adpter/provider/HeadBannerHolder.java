/*
 * Binds one carousel banner by loading its image with 3-pixel rounded corners and a light grey
 * placeholder. Tapping the image opens the banner's URL. bind depends on initView having already
 * found the image view.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.BannerItem;
import com.dratetia.module.usedcartrader.views.banner.holder.Holder;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

/**
 * 轮播图Holder
 */
public final class HeadBannerHolder extends Holder<BannerItem.Banner> {

    /**
     * Set by initView and null until then, so bind dereferences it only after initView has run.
     */
    private ImageView image;

    public HeadBannerHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        image = itemView.findViewById(R.id.bannerImage);
    }

    @Override
    public void bind(BannerItem.Banner data) {
        String imageUrl;
        Context context;
        // A null banner or a null image URL skips loading, so the view keeps whatever image it
        // showed before. The click listener is still attached in either case.
        if (data != null) {
            imageUrl = data.getImg();
            if (null != imageUrl) {
                context = image.getContext();
                ImageLoader.display(context, new ImageRequest.ImageRequestBuilder().url(imageUrl).into(image).cornerRadius(3).placeholder(new ColorDrawable(0xFFE9E9E9)).build());
            }
        }
        image.setOnClickListener(new BannerClickListener(data));
    }
}

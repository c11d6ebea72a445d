/*
 * Shows one CardItem as a clickable banner image. initView finds and caches the banner ImageView,
 * and bind loads the item's image URL into it and sends taps through ClickListener to the item's
 * URL. bind reads bannerImage, so initView must have run on the same holder first.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.CardItem;
import com.dratetia.module.usedcartrader.views.banner.holder.Holder;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import kotlin.jvm.internal.Intrinsics;

/**
 * 广告banner
 */
public final class AdBannerHolder extends Holder<CardItem> {

    private ImageView bannerImage;

    public AdBannerHolder(View view) {
        super(view);
    }

    @Override
    protected void initView(@org.jetbrains.annotations.NotNull View itemView) {
        View findViewById = itemView.findViewById(R.id.bannerImage);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.bannerImage)");
        this.bannerImage = (ImageView) findViewById;
    }

    @Override
    public void bind(CardItem cardItem) {
        // A null item gives a null URL here instead of failing.
        String img = cardItem != null ? cardItem.getImg() : null;
        ImageLoader.load(bannerImage.getContext(),
                new ImageRequest.ImageRequestBuilder().url(img).into(bannerImage).cornerRadius(3).placeholder(new ColorDrawable(-1447447)).build());
        // A new ClickListener is built on every bind and replaces the previous one, so a reused
        // banner opens the URL of the item bound last.
        bannerImage.setOnClickListener(new ClickListener(cardItem));
    }
}

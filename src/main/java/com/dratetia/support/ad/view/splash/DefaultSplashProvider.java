package com.dratetia.support.ad.view.splash;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dratetia.support.ad.R;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.AdStateListener;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.ad.view.presenter.AdTemplate;

/**
 * Shows an ad that has a picture (the server's own splash ads) full size in the splash slot, in
 * the splash image layout.
 */
public class DefaultSplashProvider extends AdTemplate {

    @Override
    public int getLayoutId() {
        return R.layout.clad_gdt_splash_image;
    }

    @Override
    public boolean accepts(AdData data) {
        return !TextUtils.isEmpty(data.getImgUrl());
    }

    @Override
    public void bind(DisplayAdView container, AdData data) {
        AdImageWrapperView imageWrapper = container.findViewById(R.id.clad_splash_image_wrapper);
        ImageView imageView = container.findViewById(R.id.clad_splash_image);
        AdImageWrapperView.bindAd(imageWrapper, 3, data, null, 4, null);
        Glide.with(container.getContext())
                .load(data.getImgUrl())
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageView);
        data.onShow(container);
        AdStateListener stateListener = container.getStateListener();
        if (stateListener != null) {
            stateListener.onShown(data);
        }
    }
}

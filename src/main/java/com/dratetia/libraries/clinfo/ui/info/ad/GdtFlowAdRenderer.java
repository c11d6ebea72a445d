/*
 * Renders GDT ads into the info-flow item layout, which both methods inflate. createNativeView
 * fills image, title and description from a NativeUnifiedADData and shows the ad's icon on the
 * wrapper as its logo. createGdtView binds a GDTAdData to the wrapper, shows a source label, and
 * hides the whole view when there is no image. Neither method changes the container's background
 * or padding.
 */
package com.dratetia.libraries.clinfo.ui.info.ad;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.widget.ad.AdConfig;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.ad.gdt.data.GDTAdData;
import com.dratetia.support.ad.gdt.view.GdtAdView;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * 信息流广点通广告渲染器
 */
public final class GdtFlowAdRenderer extends GdtAdView {

    /**
     * 创建大图/单图样式的原生广告布局
     *
     * @param container 广告容器
     * @param parent    父控件
     * @param ad        广点通广告数据
     * @return 大图/单图样式的原生广告布局，没有图片地址时为 null
     */
    @Override
    public View createNativeView(DisplayAdView container, ViewGroup parent, NativeUnifiedADData ad) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(ad, "ad");

        // 按广告样式取图片地址
        String imgUrl = null;
        // Same image choice as the card renderer: types 1 and 4 use the single URL, type 3 the
        // first list entry, and any other type gives null.
        switch (ad.getAdPatternType()) {
            case 1:
            case 4:
                imgUrl = ad.getImgUrl();
                break;
            case 3:
                imgUrl = CollectionsKt.getOrNull(ad.getImgList(), 0);
                break;
        }
        // Returns before inflating, so an ad without an image URL produces no view.
        if (imgUrl == null || StringsKt.isBlank(imgUrl)) return null;
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.ci_product_flow_ad, parent, false);
        AdImageWrapperView wrapperView = view.findViewById(R.id.wrapper_view);
        // A null or blank icon URL leaves the wrapper's logo as the layout defines it.
        if (ad.getIconUrl() != null && !StringsKt.isBlank(ad.getIconUrl())) {
            wrapperView.setAdLogoUrl(ad.getIconUrl());
        }
        // Loads into ivSingle with the container's context and no placeholder.
        ImageLoader.display(
                container.getContext(),
                new ImageRequest.ImageRequestBuilder()
                        .url(imgUrl)
                        .into((ImageView) view.findViewById(R.id.ivSingle))
                        .build()
        );
        ((TextView) view.findViewById(R.id.tvSingleTitle)).setText(ad.getTitle());
        ((TextView) view.findViewById(R.id.cl_msg_cotent)).setText(ad.getDesc());
        return view;
    }

    /**
     * 创建大图视频样式的原生广告
     *
     * @param container 广告容器
     * @param parent    父控件
     * @param data      广点通广告信息
     * @return 大图视频样式的广点通原生广告，没有图片时隐藏
     */
    @Override
    public View createGdtView(DisplayAdView container, ViewGroup parent, GDTAdData data) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(data, "data");

        // 信息流大图视频广告布局
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.ci_product_flow_ad, parent, false);
        AdImageWrapperView wrapperView = view.findViewById(R.id.wrapper_view);
        // The wrapper receives the ad data before any text or image is filled in.
        AdImageWrapperView.bindAd(wrapperView, 2, data, null, 4, null);
        TextView sourceTextView = view.findViewById(R.id.tvSrc);
        Intrinsics.checkExpressionValueIsNotNull(sourceTextView, "sourceTextView");
        // The source line text is picked by AdConfig.resolveAdText from the ad data.
        sourceTextView.setText(AdConfig.resolveAdText(data));
        ImageView imageView = view.findViewById(R.id.ivSingle);
        // Only null is tested here; a null URL hides the view with GONE, so it takes no space in
        // the list.
        if (data.getImgUrl() != null) {
            ImageLoader.display(
                    imageView.getContext(),
                    new ImageRequest.ImageRequestBuilder()
                            .url(data.getImgUrl())
                            .into(imageView)
                            .placeholder(new ColorDrawable(0xFFE9E9E9))
                            .build()
            );
            TextView titleTextView = view.findViewById(R.id.tvSingleTitle);
            TextView contentTextView = view.findViewById(R.id.cl_msg_cotent);
            // With a non-blank title, the description is shown or cleared depending on the title's
            // line count. Without one, the ad text moves into the title slot and the description
            // is left as the layout defines it.
            if (data.getTitle() != null && !StringsKt.isBlank(data.getTitle())) {
                titleTextView.setText(data.getTitle());
                // getLineCount reflects the last layout pass, and the view has just been inflated,
                // so the count is read once the title has been laid out.
                titleTextView.post(() -> {
                    // A title that wraps to two or more lines leaves no room, so the description
                    // is cleared; a one-line title is followed by data.getText().
                    if (titleTextView.getLineCount() < 2) {
                        contentTextView.setText(data.getText());
                    } else {
                        contentTextView.setText("");
                    }
                });
            } else {
                // Null ad text falls back to an empty string in the title slot.
                String content = data.getText();
                titleTextView.setText(content != null ? content : "");
            }
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        return view;
    }
}

/*
 * Builds two ad layouts for this GDT-backed view. createNativeView turns a NativeUnifiedADData
 * into a padded white card with image, avatar, name and title, and it takes the avatar and name
 * from getAdData rather than from the ad. createGdtView fills the forum big-image layout from a
 * GDTAdData and sizes its media wrapper from the screen width. Both inflate into parent without
 * attaching and load every image through ImageLoader.
 */
package com.dratetia.libraries.clinfo.ui.info.ad;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.ad.gdt.data.GDTAdData;
import com.dratetia.support.ad.gdt.view.GdtAdView;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * 广点通广告渲染器
 */
public final class GdtAdRenderer extends GdtAdView {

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
        // Pattern types 1 and 4 carry a single image URL. Type 3 uses the first entry of its list,
        // and getOrNull yields null when that list is empty. Any other type leaves imgUrl null.
        switch (ad.getAdPatternType()) {
            case 1:
            case 4:
                imgUrl = ad.getImgUrl();
                break;
            case 3:
                imgUrl = CollectionsKt.getOrNull(ad.getImgList(), 0);
                break;
        }
        // Returning here comes before the container is restyled, so an ad with no usable image
        // leaves the container's background and padding unchanged.
        if (imgUrl == null || StringsKt.isBlank(imgUrl)) {
            return null;
        }
        // The opaque white background and 16dp padding on every side go on the container itself,
        // not on the inflated view.
        container.setBackgroundColor(0xFFFFFFFF);
        container.setPadding(
                DensityUtils.dpToPx(16.0F),
                DensityUtils.dpToPx(16.0F),
                DensityUtils.dpToPx(16.0F),
                DensityUtils.dpToPx(16.0F)
        );
        // attachToRoot is false, so parent only supplies layout params, and the returned view is
        // not yet in the hierarchy.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.ci_single_ad_gdt_big_product, parent, false);
        ImageView imageView = view.findViewById(R.id.clcom_ad_img);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "imageView");
        ImageLoader.display(
                imageView.getContext(),
                new ImageRequest.ImageRequestBuilder()
                        .url(imgUrl)
                        .into(imageView)
                        .build()
        );
        ImageView head = view.findViewById(R.id.clcom_ad_uimg);
        Intrinsics.checkExpressionValueIsNotNull(head, "head");
        // getAdData may be null here; the avatar request then gets a null URL and the name below
        // is set to null.
        ImageLoader.display(
                head.getContext(),
                new ImageRequest.ImageRequestBuilder()
                        .url(getAdData() == null ? null : getAdData().getAvatar())
                        .into(head)
                        .circleCrop()
                        .build()
        );
        TextView name = view.findViewById(R.id.clcom_ad_name);
        Intrinsics.checkExpressionValueIsNotNull(name, "name");
        name.setText(getAdData() == null ? null : getAdData().getName());

        TextView titleTextView = view.findViewById(R.id.clcom_ad_title);
        Intrinsics.checkExpressionValueIsNotNull(titleTextView, "titleTextView");
        // The title comes from the native ad itself, while the avatar and name above come from
        // getAdData.
        titleTextView.setText(ad.getTitle());

        return view;
    }

    /**
     * 创建大图视频样式的原生广告
     *
     * @param container 广告容器
     * @param parent    父控件
     * @param data      广点通广告信息
     * @return 大图视频样式的广点通原生广告
     */
    @Override
    public View createGdtView(DisplayAdView container, ViewGroup parent, GDTAdData data) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(data, "data");

        // 论坛列表大图视频广告布局
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.ci_forum_main_ad_layout, parent, false);

        // Same avatar, name and title order as createNativeView, but every value is read from the
        // GDTAdData argument.
        ImageView head = view.findViewById(R.id.clcom_ad_uimg);
        Intrinsics.checkExpressionValueIsNotNull(head, "head");
        ImageLoader.display(
                head.getContext(),
                new ImageRequest.ImageRequestBuilder()
                        .url(data.getAvatarUrl())
                        .into(head)
                        .circleCrop()
                        .build()
        );

        TextView name = view.findViewById(R.id.clcom_ad_name);
        Intrinsics.checkExpressionValueIsNotNull(name, "name");
        name.setText(data.getName());

        TextView titleTextView = view.findViewById(R.id.clcom_ad_title);
        Intrinsics.checkExpressionValueIsNotNull(titleTextView, "titleTextView");
        titleTextView.setText(data.getTitle());

        // 宽度为屏幕宽度减去 32dp，高度按图片比例计算，没有尺寸时按 16:9
        AdImageWrapperView wrapperView = view.findViewById(R.id.clcom_ad_wrapper_view);
        Intrinsics.checkExpressionValueIsNotNull(wrapperView, "wrapperView");
        ViewGroup.LayoutParams layoutParams = wrapperView.getLayoutParams();
        // Width in pixels, e.g. a 1080px screen at density 3 gives 1080 - 96 = 984px.
        int imageViewWidth = DeviceInfo.getScreenWidth(view.getContext()) - DensityUtils.dpToPx(32);
        // Integer math multiplies first to keep precision. With no size given, 984 * 9 / 16 = 553.
        // An image 720 high and 1280 wide also gives 984 * 720 / 1280 = 553.
        int imageViewHeight = (data.getImageHeight() == null || data.getImageWidth() == null) ? imageViewWidth * 9 / 16 : imageViewWidth * data.getImageHeight() / data.getImageWidth();
        layoutParams.width = imageViewWidth;
        layoutParams.height = imageViewHeight;
        // Setting the params again applies the new size on the next layout pass.
        wrapperView.setLayoutParams(layoutParams);
        AdImageWrapperView.bindAd(wrapperView, 3, data, null, 4, null);

        ImageView imageView = view.findViewById(R.id.clcom_ad_img);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "imageView");
        // The cover image is loaded separately into clcom_ad_img, which sits inside the sized
        // wrapper.
        ImageLoader.display(
                imageView.getContext(),
                new ImageRequest.ImageRequestBuilder()
                        .url(data.getImageUrl())
                        .into(imageView)
                        .build()
        );
        TextView actionView = view.findViewById(R.id.clcom_ad_action);
        Intrinsics.checkExpressionValueIsNotNull(actionView, "actionView");
        // The action label is shown as delivered, with no fallback text.
        actionView.setText(data.getActionText());
        return view;
    }
}

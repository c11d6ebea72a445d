/*
 * Renders a community ad card from either GDT ad source. Native unified data becomes a white,
 * padded card with avatar, main image, name and title. GDTAdData becomes a card whose image area
 * is sized from the screen width. Both paths inflate a layout without attaching it to the parent,
 * fill its views by id and load images through ImageLoader. In the native path the avatar and name
 * come from getAdData() instead of the native ad.
 */
package com.dratetia.libraries.clcommunity.ad;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.gdt.data.GDTAdData;
import com.dratetia.support.ad.gdt.view.GdtAdView;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public final class BigProductAdRenderer extends GdtAdView {

    /**
     * Returns null instead of a view when no non-blank image URL can be found.
     */
    @Override
    public View createNativeView(DisplayAdView container, ViewGroup parent, NativeUnifiedADData ad) {
        // 按广告样式类型取图片地址
        String imageUrl = null;
        // Pattern types 1 and 4 use the single image URL, and 3 takes the first entry of the image
        // list, null if that list is empty; any other type leaves the URL null.
        switch (ad.getAdPatternType()) {
            case 1:
                imageUrl = ad.getImgUrl();
                break;
            case 3:
                imageUrl = CollectionsKt.getOrNull(ad.getImgList(), 0);
                break;
            case 4:
                imageUrl = ad.getImgUrl();
                break;
        }

        if (imageUrl != null && !StringsKt.isBlank(imageUrl)) {
            // 添加广告布局
            container.setBackgroundColor(Color.WHITE);
            // Padding is set on the container itself, 16dp on every side, not on the inflated
            // layout.
            container.setPadding(DensityUtils.dpToPx(16.0F), DensityUtils.dpToPx(16.0F), DensityUtils.dpToPx(16.0F), DensityUtils.dpToPx(16.0F));
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.clcom_single_ad_gdt_big_product, parent, false);
            View head = view.findViewById(R.id.clcom_ad_uimg);
            // getAdData() may be null, in which case the avatar URL and the name both become null.
            AdData headData = getAdData();
            ImageLoader.displayImage(head.getContext(), new ImageRequest.Builder()
                    .url(headData == null ? null : headData.getAvatar())
                    .into((ImageView) head)
                    .circleCrop()
                    .build());

            ImageView imageView = view.findViewById(R.id.clcom_ad_img);
            ImageLoader.displayImage(imageView.getContext(), new ImageRequest.Builder()
                    .url(imageUrl)
                    .into(imageView)
                    .build());

            TextView name = view.findViewById(R.id.clcom_ad_name);
            AdData nameData = getAdData();
            name.setText(nameData == null ? null : nameData.getName());

            TextView titleTextView = view.findViewById(R.id.clcom_ad_title);
            titleTextView.setText(ad.getTitle());

            return view;
        }

        return null;
    }

    /**
     * Builds the card from GDTAdData; unlike the native path it always returns a view and leaves
     * the container's padding alone.
     */
    @Override
    public View createGdtView(DisplayAdView container, ViewGroup parent, GDTAdData data) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.clcom_main_ad_layout, parent, false);

        View head = view.findViewById(R.id.clcom_ad_uimg);
        ImageLoader.displayImage(head.getContext(), new ImageRequest.Builder()
                .url(data.getAvatar())
                .into((ImageView) head)
                .circleCrop()
                .build());

        TextView name = view.findViewById(R.id.clcom_ad_name);
        name.setText(data.getName());

        TextView titleTextView = view.findViewById(R.id.clcom_ad_title);
        titleTextView.setText(data.getTitle());

        AdImageWrapperView wrapperView = view.findViewById(R.id.clcom_ad_wrapper_view);
        ViewGroup.LayoutParams params = wrapperView.getLayoutParams();
        // Width is the screen width less 32dp. The height defaults to 16:9: a 1080px screen at 3x
        // density gives 984px wide and 984 * 9 / 16 = 553 after integer truncation.
        int width = DeviceInfo.getScreenWidth(view.getContext()) - DensityUtils.dpToPx(32);
        int height = width * 9 / 16;
        // When both image dimensions are known, their ratio replaces 16:9, e.g. 984 * 720 / 1280 =
        // 553; multiplying before dividing keeps integer precision.
        if (data.getImageHeight() != null && data.getImageWidth() != null) {
            height = width * data.getImageHeight() / data.getImageWidth();
        }
        params.width = width;
        params.height = height;
        wrapperView.setLayoutParams(params);
        // Binding comes after the wrapper has been given its final size.
        AdImageWrapperView.bindAd(wrapperView, 3, data, null, 4, null);

        ImageView imageView = view.findViewById(R.id.clcom_ad_img);
        ImageLoader.displayImage(imageView.getContext(), new ImageRequest.Builder()
                .url(data.getImgUrl())
                .into(imageView)
                .build());

        TextView actionView = view.findViewById(R.id.clcom_ad_action);
        actionView.setText(data.getActionText());

        return view;
    }
}

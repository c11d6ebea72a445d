/*
 * Builds feed ad views for two kinds of ad data from one SDK. createNativeView turns a native
 * unified ad into a card with a round icon, a main image and a title. createGdtView turns
 * GDTAdData into a card with a title, a 16:9 image sized from the screen width, and an action
 * label. Both methods inflate their layout against parent without attaching it, so the caller adds
 * the returned view. createNativeView also restyles the container it receives, but only when it
 * goes on to return a view.
 */
package com.dratetia.libraries.clinfo.ui.info.ad;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.gdt.data.GDTAdData;
import com.dratetia.support.ad.gdt.view.GdtAdView;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public final class GdtAdViewFactory extends GdtAdView {

    @Override
    public View createNativeView(DisplayAdView container, ViewGroup parent, NativeUnifiedADData ad) {
        // pick the image by the ad's pattern type
        String url;
        // Types 1 and 4 read the single image URL. Type 3 takes the first entry of the image list,
        // and getOrNull gives null when that list is empty. Any other type leaves url null, so no
        // view is built.
        switch (ad.getAdPatternType()) {
            case 1:
                url = ad.getImgUrl();
                break;
            case 3:
                url = CollectionsKt.getOrNull(ad.getImgList(), 0);
                break;
            case 4:
                url = ad.getImgUrl();
                break;
            default:
                url = null;
                break;
        }
        // A null, empty or whitespace-only URL ends here with a null return, and the container's
        // background and padding stay as they were.
        if (url != null && !StringsKt.isBlank(url)) {
            container.setBackgroundColor(Color.WHITE);
            // This sets 10dp of padding on the left and right and none on the top and bottom. The
            // values go through dpToPx, so they follow screen density.
            container.setPadding(
                    DensityUtils.dpToPx(10.0F),
                    DensityUtils.dpToPx(0.0F),
                    DensityUtils.dpToPx(10.0F),
                    DensityUtils.dpToPx(0.0F)
            );
            Context context = container.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.clinfo_main_ad_layout_gdt, parent, false);
            ImageView head = view.findViewById(R.id.clcom_ad_uimg);
            // The icon URL comes from the ad data held by the base class, not from the native ad
            // argument. When that data is null, a null URL is handed to the loader.
            AdData adData = getAdData();
            // The icon goes to the round avatar, the main image to clcom_ad_img.
            ImageLoader.display(
                    head.getContext(), new ImageRequest.ImageRequestBuilder()
                            .url(adData != null ? adData.getIconImgUrl() : null)
                            .into(head)
                            .circleCrop()
                            .build());
            ImageView imageView = view.findViewById(R.id.clcom_ad_img);
            ImageLoader.display(imageView.getContext(),
                    new ImageRequest.ImageRequestBuilder()
                            .url(url)
                            .into(imageView)
                            .build());
            TextView titleTextView = view.findViewById(R.id.ci_ad_title);
            titleTextView.setText(ad.getTitle());

            return view;
        }
        return null;
    }

    @Override
    public View createGdtView(DisplayAdView container, ViewGroup parent, GDTAdData data) {
        // Unlike createNativeView, this path never returns null and does not change the
        // container's background or padding.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.clinfo_main_ad_layout, parent, false);
        TextView titleTextView = view.findViewById(R.id.ci_ad_title);
        titleTextView.setText(data.getTitle());
        AdImageWrapperView wrapperView = view.findViewById(R.id.clcom_ad_wrapper_view);
        ViewGroup.LayoutParams params = wrapperView.getLayoutParams();
        // 16:9 image spanning the screen width minus the side margins
        int width = DeviceInfo.getScreenWidth(view.getContext()) - DensityUtils.dpToPx(20);
        params.width = width;
        // The height uses integer math. With a 1080px screen and dpToPx(20) giving 60, width is
        // 1020 and height is 1020 * 9 / 16 = 573, with the fraction dropped.
        params.height = width * 9 / 16;
        wrapperView.setLayoutParams(params);
        AdImageWrapperView.bindAd(wrapperView, 3, data, null, 4, null);
        ImageView imageView = view.findViewById(R.id.clcom_ad_img);
        ImageLoader.display(imageView.getContext(),
                new ImageRequest.ImageRequestBuilder()
                        .url(data.getImageUrl())
                        .into(imageView)
                        .build());
        TextView actionView = view.findViewById(R.id.clcom_ad_action);
        String actionText = data.getActionText();
        // A null or empty action text falls back to the fixed label. Text made only of whitespace
        // is kept as it is.
        if (actionText == null || actionText.length() == 0) {
            actionText = "去看看";
        }
        actionView.setText(actionText);
        return view;
    }

}

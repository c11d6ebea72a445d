/*
 * Builds a banner page for a GDT unified native ad, with the image on the left and the title and
 * description on the right. createUnifiedView picks one image URL by the ad's pattern type and
 * returns null when none is usable, so that ad gets no view. Otherwise it inflates the layout,
 * fills in the texts and hands the image to ImageLoader.
 */
package com.dratetia.support.ad.gdt.view;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.ad.gdt.R;
import com.dratetia.support.ad.gdt.data.GDTAdData;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

public class LeftImageRightTextGDTBannerUnifiedAdapter extends GDTBannerUnifiedAdapter {
    public LeftImageRightTextGDTBannerUnifiedAdapter(android.content.Context context, com.dratetia.support.ad.view.AdViewController adListener, int cornerRadius) {
        super(context, adListener, cornerRadius);
    }

    @Override
    public View createUnifiedView(GDTAdData gdtAd, NativeUnifiedADData adData, ViewGroup container) {
        Intrinsics.checkParameterIsNotNull(gdtAd, "ad");
        Intrinsics.checkParameterIsNotNull(adData, "data");
        Intrinsics.checkParameterIsNotNull(container, "parent");
        String imageUrl = null;
        int adPatternType = adData.getAdPatternType();
        // Pattern types 1 and 4 use the single image URL, type 3 takes the first entry of the
        // image list, and every other type leaves the URL null. For example, type 3 with an empty
        // list yields null through getOrNull instead of throwing.
        if (adPatternType != 1) {
            if (adPatternType != 3) {
                if (adPatternType == 4) {
                    imageUrl = adData.getImgUrl();

                }
            } else {
                List<String> imgList = adData.getImgList();
                Intrinsics.checkExpressionValueIsNotNull(imgList, "data.imgList");
                imageUrl = (String) CollectionsKt.getOrNull(imgList, 0);
            }
        } else {
            imageUrl = adData.getImgUrl();
        }
        // A null, empty or whitespace-only URL gives no view; null is checked first because
        // isBlank needs a non-null string.
        if (imageUrl == null || StringsKt.isBlank(imageUrl)) {
            return null;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.clad_gdt_banner_left_image_right_text, container, false);
        TextView textView = view.findViewById(R.id.clad_gdt_ad_title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.findViewById<TextVi\u2026>(R.id.clad_gdt_ad_title)");
        textView.setText(adData.getTitle());
        TextView contentView = view.findViewById(R.id.clad_gdt_ad_content);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "view.findViewById<TextVi\u2026R.id.clad_gdt_ad_content)");
        contentView.setText(adData.getDesc());
        ImageRequest request = new ImageRequest.ImageRequestBuilder()
                .url(imageUrl)
                .into((ImageView) view.findViewById(R.id.clad_gdt_ad_image))
                .build();
        ImageLoader.load(getContext(), request);
        return view;
    }
}

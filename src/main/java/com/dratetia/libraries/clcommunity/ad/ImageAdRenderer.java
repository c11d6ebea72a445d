/*
 * Renders a community ad card with a promoter look: when the ad supplies no avatar or name,
 * PromoterPool provides a substitute picture URL and promoter name. Native unified ads become a
 * white card with image, avatar, name and title text. GDTAdData becomes a reply-style card whose
 * image is sized to the screen width less 90dp. Both paths inflate a layout without attaching it
 * and fill its views by id.
 */
package com.dratetia.libraries.clcommunity.ad;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.utils.PromoterPool;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.gdt.data.GDTAdData;
import com.dratetia.support.ad.gdt.view.GdtAdView;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public final class ImageAdRenderer extends GdtAdView {

    /**
     * Returns null instead of a view when the ad yields no non-blank image URL.
     */
    @Override
    public View createNativeView(DisplayAdView container, ViewGroup parent, NativeUnifiedADData ad) {
        // 按广告样式类型取图片地址
        String imageUrl = null;
        // Pattern types 1 and 4 read the single image URL, and 3 reads the first entry of the
        // image list, null if it is empty; other types leave the URL null.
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
            // Bottom padding is 8dp, against 16dp on the other sides.
            container.setPadding(DensityUtils.dpToPx(16.0F), DensityUtils.dpToPx(16.0F), DensityUtils.dpToPx(16.0F), DensityUtils.dpToPx(8.0F));
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.clcom_single_ad_gdt_big, parent, false);
            ImageLoader.displayImage(container.getContext(), new ImageRequest.Builder()
                    .url(imageUrl)
                    .into((ImageView) view.findViewById(R.id.clcom_ad_img))
                    .build());

            ImageView imageView = view.findViewById(R.id.clcom_ad_img);
            ImageLoader.displayImage(imageView.getContext(), new ImageRequest.Builder()
                    .url(imageUrl)
                    .into(imageView)
                    .build());

            SimpleDraweeView ivHead = view.findViewById(R.id.ivHead);
            AdData headData = getAdData();
            // Null ad data or an empty avatar falls back to the next pool picture. The URL goes to
            // the Fresco view through setImageURI, not through ImageLoader.
            String url = headData == null ? null : headData.getAvatar();
            if (!TextUtils.isEmpty(url) && url != null) {
            } else {
                url = PromoterPool.nextPictureUrl();
            }
            ivHead.setImageURI(url);

            TextView name = view.findViewById(R.id.clcom_ad_name);
            AdData nameData = getAdData();
            // The name uses the same fallback: a missing or empty name takes the next pool name.
            String promoterName = nameData == null ? null : nameData.getName();
            name.setText(!TextUtils.isEmpty(promoterName) ? promoterName : PromoterPool.nextPromoterName());

            TextView content = view.findViewById(R.id.clcom_ad_content);
            content.setText(ad.getTitle());

            return view;
        }

        return null;
    }

    /**
     * Always returns a view. The avatar and name fallbacks match the native path but read from
     * GDTAdData directly.
     */
    @Override
    public View createGdtView(DisplayAdView container, ViewGroup parent, GDTAdData data) {
        final View view = LayoutInflater.from(container.getContext()).inflate(R.layout.clcom_reply_single_ad, parent, false);

        SimpleDraweeView ivHead = view.findViewById(R.id.ivHead);
        String url = data.getAvatar();
        if (!TextUtils.isEmpty(url) && url != null) {
        } else {
            url = PromoterPool.nextPictureUrl();
        }
        ivHead.setImageURI(url);

        TextView name = view.findViewById(R.id.clcom_ad_name);
        String promoterName = data.getName();
        name.setText(!TextUtils.isEmpty(promoterName) ? promoterName : PromoterPool.nextPromoterName());

        TextView titleTextView = view.findViewById(R.id.clcom_ad_content);
        titleTextView.setText(data.getTitle());

        AdImageWrapperView wrapperView = view.findViewById(R.id.clcom_ad_wrapper_view);
        ViewGroup.LayoutParams params = wrapperView.getLayoutParams();
        // Width is the screen width less 90dp: a 1080px screen at 3x density gives 810px and a
        // default 16:9 height of 810 * 9 / 16 = 455 after truncation. Known image dimensions
        // replace that ratio.
        int width = DeviceInfo.getScreenWidth(view.getContext()) - DensityUtils.dpToPx(90);
        int height = width * 9 / 16;
        if (data.getImageHeight() != null && data.getImageWidth() != null) {
            height = width * data.getImageHeight() / data.getImageWidth();
        }
        params.width = width;
        params.height = height;
        wrapperView.setLayoutParams(params);
        // Binding happens only after the wrapper has its final size.
        AdImageWrapperView.bindAd(wrapperView, 3, data, null, 4, null);

        ImageView imageView = view.findViewById(R.id.clcom_ad_img);
        ImageLoader.displayImage(imageView.getContext(), new ImageRequest.Builder()
                .url(data.getImgUrl())
                .into(imageView)
                .build());

        return view;
    }
}

/*
 * Renders ads whose image display type is Unspecified into the big-image dialog layout. bind sizes
 * the image wrapper to 80% of the screen width, keeping the ad's aspect ratio, or 2:1 when a
 * dimension is missing. It then binds the wrapper, loads the image through ImageLoader and sets
 * the title. accepts decides whether this template applies.
 */
package com.dratetia.support.ad.business.provider.gdt.bigimage;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.ad.business.R;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.ImageDisplayType;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.ad.view.presenter.AdTemplate;
import com.dratetia.support.clutils.util.DeviceInfo;

import org.jetbrains.annotations.NotNull;

public final class BigImageTemplate extends AdTemplate {
    private final int layoutRes;


    @Override
    public int getLayoutId() {
        return this.layoutRes;
    }

    /**
     * Matches only the Unspecified display type, compared with null-safe equality.
     */
    @Override
    public boolean accepts(@NotNull AdData data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        return Intrinsics.areEqual(data.getImageDisplayType(), ImageDisplayType.Unspecified.INSTANCE);
    }

    @Override
    public void bind(@NotNull DisplayAdView container, @NotNull AdData data) {
        int imageWidth;
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(data, "data");
        AdImageWrapperView imageWrapper = (AdImageWrapperView) container.findViewById(R.id.ivContent);
        Intrinsics.checkExpressionValueIsNotNull(imageWrapper, "imageWrapper");
        ViewGroup.LayoutParams layoutParams = imageWrapper.getLayoutParams();
        // Target width is 80% of the screen, truncated; a 1080 px screen gives 864.
        imageWidth = (int) ((float) DeviceInfo.getScreenWidth(container.getContext()) * 0.8F);
        int imageHeight;
        // Both dimensions are required to keep the ad's ratio; otherwise the fixed fallback below
        // is used.
        if (data.getImgWidth() != null && data.getImgHeight() != null) {
            // imageHeight briefly holds the target width here before the scaled height is
            // computed.
            imageHeight = imageWidth;
            Integer size = data.getImgHeight();
            if (size == null) {
                Intrinsics.throwNpe();
            }

            // Multiplying before dividing keeps integer precision; 864 wide with a 600x300 ad
            // gives 864*300/600 = 432. A zero ad width would throw ArithmeticException.
            int width = size.intValue() * imageHeight;
            size = data.getImgWidth();
            if (size == null) {
                Intrinsics.throwNpe();
            }

            imageHeight = width / size.intValue();
        } else {
            // Fallback ratio of 320/640, so an 864 width gives a 432 height.
            imageHeight = imageWidth * 320 / 640;
        }

        // Only the height is changed; the width still comes from the layout.
        layoutParams.height = imageHeight;
        imageWrapper.setLayoutParams(layoutParams);
        AdImageWrapperView.bindAd(imageWrapper, 3, data, null, 4, null);
        final ImageView image = (ImageView) container.findViewById(R.id.image);
        String url = data.getImgUrl();
        Context context = image.getContext();
        ImageRequest.Builder builder = new ImageRequest.Builder();
        ImageRequest req = builder.url(url).into(image).build();
        // The request carries only the URL and the target ImageView.
        ImageLoader.load(context, req);
        TextView titleTextView = (TextView) container.findViewById(R.id.tvAtlasTitle);
        Intrinsics.checkExpressionValueIsNotNull(titleTextView, "titleTextView");
        // Title comes straight from the ad data.
        titleTextView.setText(data.getTitle());
    }

    public BigImageTemplate() {
        super();
        this.layoutRes = R.layout.provider_dialog_big_image_ad;
    }
}

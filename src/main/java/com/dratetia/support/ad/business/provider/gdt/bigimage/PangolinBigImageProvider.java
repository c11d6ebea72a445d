/*
 * Builds the view for a Pangolin express ad from the big-image dialog layout. The image wrapper is
 * sized to 80% of the screen width with the ad's aspect ratio, or 2:1 without dimensions. The
 * image is loaded through ImageLoader and the title is set. getPreferredWidth reports that same
 * 80% width in dp.
 */
package com.dratetia.support.ad.business.provider.gdt.bigimage;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.ad.business.R;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.dratetia.support.ad.pangolin.view.express.PangolinExpressAdView;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;

import org.jetbrains.annotations.NotNull;

public final class PangolinBigImageProvider extends PangolinExpressAdView {
    @Override
    @NotNull
    public View createAdView(@NotNull DisplayAdView container, @NotNull ViewGroup parent, @NotNull PangolinAdData data) {
        int imageWidth;
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Inflated without attaching, so parent only supplies layout params and the caller adds
        // the returned view.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.provider_dialog_big_image_ad, parent, false);
        final TextView titleTextView = (TextView) view.findViewById(R.id.tvAtlasTitle);
        AdImageWrapperView imageWrapper = (AdImageWrapperView) view.findViewById(R.id.ivContent);
        Intrinsics.checkExpressionValueIsNotNull(imageWrapper, "imageWrapper");
        ViewGroup.LayoutParams layoutParams = imageWrapper.getLayoutParams();
        // 80% of the screen width, truncated; a 1080 px screen gives 864.
        imageWidth = (int) ((float) DeviceInfo.getScreenWidth(container.getContext()) * 0.8F);
        int imageHeight;
        // Both ad dimensions must be present to keep the ad's aspect ratio.
        if (data.getImgWidth() != null && data.getImgHeight() != null) {
            imageHeight = imageWidth;
            Integer size = data.getImgHeight();
            if (size == null) {
                Intrinsics.throwNpe();
            }

            // Width is multiplied before dividing to avoid integer truncation; an ad width of
            // zero would throw ArithmeticException.
            int width = size.intValue() * imageHeight;
            size = data.getImgWidth();
            if (size == null) {
                Intrinsics.throwNpe();
            }

            imageHeight = width / size.intValue();
        } else {
            // Fallback ratio of 320/640; an 864 width gives 432.
            imageHeight = imageWidth * 320 / 640;
        }

        // Only the height is overridden; the width stays as the layout sets it.
        layoutParams.height = imageHeight;
        imageWrapper.setLayoutParams(layoutParams);
        // The Pangolin data is passed as plain AdData to the shared wrapper binder.
        AdImageWrapperView.bindAd(imageWrapper, 3, (AdData) data, null, 4, null);
        final ImageView image = (ImageView) view.findViewById(R.id.image);
        String url = data.getImgUrl();
        Context context = image.getContext();
        ImageRequest.Builder builder = new ImageRequest.Builder();
        ImageRequest req = builder.url(url).into(image).build();
        ImageLoader.load(context, req);
        Intrinsics.checkExpressionValueIsNotNull(titleTextView, "titleTextView");
        titleTextView.setText(data.getTitle());
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return view;
    }

    /**
     * Returns the same 80% share of the screen width that createAdView sizes the image to,
     * converted to dp; a 1080 px screen gives 864 px before conversion.
     */
    @Override
    public float getPreferredWidth(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return DensityUtils.pxToDp(displayMetrics.widthPixels * 0.8f);
    }
}

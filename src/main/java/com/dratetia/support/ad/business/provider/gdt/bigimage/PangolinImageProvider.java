/*
 * Builds the view for a Pangolin express ad from the big-image dialog layout without resizing the
 * image wrapper. It binds the wrapper, loads the image through ImageLoader and sets the title. The
 * preferred width is inherited from PangolinExpressAdView.
 */
package com.dratetia.support.ad.business.provider.gdt.bigimage;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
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

import org.jetbrains.annotations.NotNull;

public final class PangolinImageProvider extends PangolinExpressAdView {
    @Override
    @NotNull
    public View createAdView(@NotNull DisplayAdView container, @NotNull ViewGroup parent, @NotNull PangolinAdData data) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Not attached, so parent only supplies layout params and the caller adds the returned
        // view.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.provider_dialog_big_image_ad, parent, false);
        final TextView titleTextView = (TextView) view.findViewById(R.id.tvAtlasTitle);
        // Wrapper keeps the layout's own size, unlike PangolinBigImageProvider.
        AdImageWrapperView.bindAd((AdImageWrapperView) view.findViewById(R.id.ivContent), 3, (AdData) data, null, 4, null);
        final ImageView image = (ImageView) view.findViewById(R.id.image);
        String url = data.getImgUrl();
        Context context = image.getContext();
        ImageRequest.Builder builder = new ImageRequest.Builder();
        ImageRequest req = builder.url(url).into(image).build();
        // The request carries only the image URL and the target ImageView.
        ImageLoader.load(context, req);
        Intrinsics.checkExpressionValueIsNotNull(titleTextView, "titleTextView");
        titleTextView.setText(data.getTitle());
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return view;
    }
}

/*
 * Renders ads with the Unspecified display type into the same big-image dialog layout as
 * BigImageTemplate. Unlike that template, it leaves the wrapper at the layout's own height. It
 * binds the wrapper, loads the image through ImageLoader and sets the title.
 */
package com.dratetia.support.ad.business.provider.gdt.bigimage;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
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

import org.jetbrains.annotations.NotNull;

public final class ImageTemplate extends AdTemplate {
    private final int layoutRes;


    @Override
    public int getLayoutId() {
        return this.layoutRes;
    }

    @Override
    public boolean accepts(@NotNull AdData data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Same acceptance rule as BigImageTemplate, so the two differ only in image sizing.
        return Intrinsics.areEqual(data.getImageDisplayType(), ImageDisplayType.Unspecified.INSTANCE);
    }

    @Override
    public void bind(@NotNull DisplayAdView container, @NotNull AdData data) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(data, "data");
        // No layout params are changed, so the wrapper keeps the size the layout defines.
        AdImageWrapperView.bindAd((AdImageWrapperView) container.findViewById(R.id.ivContent), 3, data, null, 4, null);
        final ImageView image = (ImageView) container.findViewById(R.id.image);
        String url = data.getImgUrl();
        Context context = image.getContext();
        ImageRequest.Builder builder = new ImageRequest.Builder();
        ImageRequest req = builder.url(url).into(image).build();
        // The request holds just the URL and the target ImageView.
        ImageLoader.load(context, req);
        TextView titleTextView = (TextView) container.findViewById(R.id.tvAtlasTitle);
        Intrinsics.checkExpressionValueIsNotNull(titleTextView, "titleTextView");
        titleTextView.setText(data.getTitle());
    }

    public ImageTemplate() {
        super();
        this.layoutRes = R.layout.provider_dialog_big_image_ad;
    }
}

/*
 * Variant that builds an info-feed style item for any AdData rather than for a GDT unified ad.
 * createAdView returns null when the ad has no image URL. Otherwise it fills in the title, an
 * optional body line, the image and the source label. It also wires a click that reports the click
 * and then the close to the adapter's listener.
 */
package com.dratetia.support.ad.gdt.view;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.AdType;
import com.dratetia.support.ad.gdt.R;
import com.dratetia.support.ad.view.AdImageWrapperView;

public final class LeftImageRightTextGDTInfoBannerUnifiedAdapter extends LeftImageRightTextGDTBannerUnifiedAdapter {
    public LeftImageRightTextGDTInfoBannerUnifiedAdapter(android.content.Context context, com.dratetia.support.ad.view.AdViewController adListener, int cornerRadius) {
        super(context, adListener, cornerRadius);
    }

    @Override
    protected View createAdView(final AdData ad, ViewGroup container) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(container, "container");
        String imgUrl = ad.getImgUrl();
        // Only null or empty counts as missing; a whitespace-only URL still gets a view and is
        // passed to the loader.
        if (imgUrl == null || imgUrl.length() == 0) {
            return null;
        }
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.clad_gdt_info_item, container, false);
        AdImageWrapperView wrapperView = (AdImageWrapperView) view.findViewById(R.id.cl_msg_wrapper);
        ImageView clmsg_iv = view.findViewById(R.id.clmsg_iv);
        TextView titleTextView = view.findViewById(R.id.cl_msg_title);
        TextView contentTextView = view.findViewById(R.id.cl_msg_cotent);
        TextView sourceTextView = view.findViewById(R.id.cl_msg_source);
        // A blank title falls back to the ad text in the title view, and the content view stays as
        // inflated.
        if (ad.getTitle() == null || StringsKt.isBlank(ad.getTitle())) {
            Intrinsics.checkExpressionValueIsNotNull(titleTextView, "titleTextView");
            titleTextView.setText(ad.getText());
        } else {
            Intrinsics.checkExpressionValueIsNotNull(titleTextView, "titleTextView");
            titleTextView.setText(ad.getTitle());
            // Titles under 20 characters leave room for a body line: a 12-character title shows
            // the text below it, while a 25-character title hides the content view.
            if (titleTextView.getText().length() < 20) {
                Intrinsics.checkExpressionValueIsNotNull(contentTextView, "contentTextView");
                contentTextView.setVisibility(View.VISIBLE);
                contentTextView.setText(ad.getText());
            } else {
                Intrinsics.checkExpressionValueIsNotNull(contentTextView, "contentTextView");
                contentTextView.setVisibility(View.GONE);
            }
        }
        AdImageWrapperView.bindAd(wrapperView, 2, ad, null, 4, null);
        ImageRequest request = new ImageRequest.ImageRequestBuilder()
                .url(ad.getImgUrl())
                .into(clmsg_iv)
                .build();
        ImageLoader.load(view.getContext(), request);
        Intrinsics.checkExpressionValueIsNotNull(sourceTextView, "sourceTextView");
        String sourceMark = ad.getSourceMark();
        // Label order: a non-blank sourceMark comes first, otherwise the fixed ad label for
        // AdType.Ad, otherwise empty text.
        sourceTextView.setText((sourceMark == null || StringsKt.isBlank(sourceMark)) ? (Intrinsics.areEqual(ad.getAdType(), AdType.Ad.INSTANCE) ? "广告" : "") : ad.getSourceMark());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The click is reported before the close, both to the same listener; swapping the
                // two calls changes the order the listener sees.
                ad.onClick(getAdListener());
                ad.onClose(getAdListener());
            }
        });
        return view;
    }
}

/*
 * Renders a recommended ad with a source label, an image inside an AdImageWrapperView and a title,
 * then makes the item view visible. It accepts the same ads as the other providers here, those
 * whose display type is ImageDisplayType.Unspecified. Unlike them, it sets no size on the wrapper,
 * so the layout's own dimensions apply. The lifecycle callbacks are empty.
 */
package com.dratetia.libraries.clcommunity.ui.provider.ad;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ad.AdConfig;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.ImageDisplayType;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.ad.view.presenter.AdTemplate;

public final class RecommendAdProvider extends AdTemplate {

    private final int layoutId = R.layout.clcom_recommend_ad_layout;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public boolean accepts(AdData data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // A null display type fails this comparison, so such ads are not rendered by this
        // template.
        return Intrinsics.areEqual(data.getImageDisplayType(), ImageDisplayType.Unspecified.INSTANCE);
    }

    @Override
    public void bind(DisplayAdView view, AdData data) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(data, "data");
        TextView sourceTextView = (TextView) view.findViewById(R.id.clcom_ad_src);
        Intrinsics.checkExpressionValueIsNotNull(sourceTextView, "sourceTextView");
        // The source label is computed by AdConfig.getAdDisplayName from the whole AdData, not
        // read from a single field.
        sourceTextView.setText(AdConfig.getAdDisplayName(data));

        AdImageWrapperView wrapperView = (AdImageWrapperView) view.findViewById(R.id.clcom_wrapper_view);

        // Passes 2 where the main and reply providers pass 3. No layout params are changed before
        // this call.
        AdImageWrapperView.bindAd(wrapperView, 2, data, null, 4, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.clcom_ad_img);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "imageView");
        // The image loads into the ImageView found inside this item. There is no crop, so it shows
        // as the loader delivers it.
        ImageLoader.displayImage(imageView.getContext(), new ImageRequest.ImageRequestBuilder()
                .url(data.getImgUrl())
                .into(imageView)
                .build());

        TextView titleView = (TextView) view.findViewById(R.id.clcom_ad_text);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "titleTextView");
        titleView.setText(data.getTitle());

        // The item is made visible only after every field is filled, so a view that was hidden
        // reappears with its content already in place.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttached() {
    }

    @Override
    public void onExposed() {
    }

    @Override
    public void onDetached() {
    }

    @Override
    public void onRecycled() {
    }

    @Override
    public void onClicked() {
    }
}

/*
 * Ad template that renders ads whose image display type is Unspecified into the ci_product_flow_ad
 * layout. The presenter side asks it for its layout id and whether it accepts an ad. bind then
 * fills a DisplayAdView with wrapper binding, source label, image, title and content, and hides
 * the view when there is no image URL. Its lifecycle callbacks are all empty, so the template
 * keeps no state across binds beyond the layout id.
 */
package com.dratetia.libraries.clinfo.ui.info.ad;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.widget.ad.AdConfig;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.ImageDisplayType;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.ad.view.presenter.AdTemplate;

public final class ProductFlowAdView extends AdTemplate {

    private final int layoutId = R.layout.ci_product_flow_ad;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public boolean accepts(AdData data) {
        // Intrinsics.areEqual is a null-safe equality check, so an ad with a null display type is
        // not accepted.
        return Intrinsics.areEqual(
                data.getImageDisplayType(),
                ImageDisplayType.Unspecified.INSTANCE
        );
    }

    @Override
    public void bind(DisplayAdView view, AdData data) {
        // The wrapper and source label are bound before the image check, so they are set even on a
        // view that ends up hidden.
        AdImageWrapperView.bindAd((AdImageWrapperView) view.findViewById(R.id.wrapper_view), 2, data, null, 4, null);
        TextView sourceTextView = view.findViewById(R.id.tvSrc);
        sourceTextView.setText(AdConfig.resolveAdText(data));
        ImageView imageView = view.findViewById(R.id.ivSingle);
        // A missing image URL hides the whole view with GONE instead of showing a card without a
        // picture.
        if (data.getImgUrl() != null) {
            ImageLoader.display(imageView.getContext(),
                    new ImageRequest.ImageRequestBuilder()
                            .url(data.getImgUrl())
                            .into(imageView)
                            .placeholder(new ColorDrawable(0xffe9e9e9))
                            .build());
            TextView titleView = view.findViewById(R.id.tvSingleTitle);
            TextView contentView = view.findViewById(R.id.cl_msg_cotent);
            String title = data.getTitle();
            if (title != null && !StringsKt.isBlank(title)) {
                titleView.setText(data.getTitle());
                // show the content only while the title fits on a single line
                if (titleView.getLineCount() < 2) {
                    contentView.setText(data.getText());
                } else {
                    contentView.setText("");
                }
            } else {
                // A null or blank title gives its slot to the body text, with a null body shown as
                // an empty string.
                String content = data.getText();
                titleView.setText(content != null ? content : "");
            }
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * None of the lifecycle callbacks from here down do anything; the template holds nothing that
     * needs setting up or releasing.
     */
    @Override
    public void onAttached() {}

    public void onDestroy() {}

    @Override
    public void onDetached() {}

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

}

/*
 * Builds the product-feed ad view from PangolinAdData using the ci_product_flow_ad layout. It
 * binds the wrapper, fills the source label from AdConfig, loads the single image, and fills in
 * the title and content. It then shows or hides the whole view depending on whether an image URL
 * is present. The steps match ProductFlowAdView.bind, except that the title line check here is
 * posted to run later.
 */
package com.dratetia.libraries.clinfo.ui.info.ad;

import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.widget.ad.AdConfig;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.dratetia.support.ad.pangolin.view.express.PangolinExpressAdView;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;

public final class PangolinFlowAdInflater extends PangolinExpressAdView {

    @Override
    public View createAdView(DisplayAdView container, ViewGroup parent, PangolinAdData data) {
        Context context = container.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ci_product_flow_ad, parent, false);
        // The wrapper and source label are filled before the image check, so they are set even
        // when the view ends up hidden.
        AdImageWrapperView.bindAd((AdImageWrapperView) view.findViewById(R.id.wrapper_view), 2, data, null, 4, null);
        TextView sourceTextView = view.findViewById(R.id.tvSrc);
        sourceTextView.setText(AdConfig.resolveAdText(data));
        ImageView imageView = view.findViewById(R.id.ivSingle);
        // Without an image URL the view is still returned, but it is set to GONE so it takes no
        // space in the feed.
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
                // show the content only while the title fits on a single line, once it is laid out
                titleView.post(() -> {
                    if (titleView.getLineCount() < 2) {
                        contentView.setText(data.getText());
                    } else {
                        contentView.setText("");
                    }
                });
            } else {
                // With no usable title, the body text takes the title slot, and a null body
                // becomes an empty string. The content view is left as it was inflated.
                String content = data.getText();
                titleView.setText(content != null ? content : "");
            }
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        return view;
    }

}

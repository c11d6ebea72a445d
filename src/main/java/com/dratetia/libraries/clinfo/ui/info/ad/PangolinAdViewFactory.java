/*
 * Supplies the views for express-style ads. wrapView nests an SDK-rendered view inside this
 * module's frame layout, and getPreferredWidth gives the width that rendered view should take.
 * createAdView builds a self-drawn card from PangolinAdData with a title, a 16:9 image and an
 * action label, in the same steps as createGdtView in the sibling GDT factory.
 */
package com.dratetia.libraries.clinfo.ui.info.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.dratetia.support.ad.pangolin.view.express.PangolinExpressAdView;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;

public final class PangolinAdViewFactory extends PangolinExpressAdView {

    @Override
    public View wrapView(View view) {
        // A null express view gives null rather than an empty wrapper.
        if (view == null) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        // The wrapper is inflated with no parent, so it comes back detached for the caller to
        // attach. The express view becomes the child of fl_content.
        View wrap = inflater.inflate(R.layout.clinfo_main_ad_layout_pangolin, null);
        ((FrameLayout) wrap.findViewById(R.id.fl_content)).addView(view);
        return wrap;
    }

    @Override
    public float getPreferredWidth(Context context) {
        // 屏幕宽度 - 20
        return DensityUtils.pxToDp(context.getResources().getDisplayMetrics().widthPixels) - 20;
    }

    @Override
    public View createAdView(DisplayAdView container, ViewGroup parent, PangolinAdData data) {
        Context context = container.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.clinfo_main_ad_layout, parent, false);
        TextView titleTextView = view.findViewById(R.id.ci_ad_title);
        titleTextView.setText(data.getTitle());
        AdImageWrapperView wrapperView = view.findViewById(R.id.clcom_ad_wrapper_view);
        ViewGroup.LayoutParams params = wrapperView.getLayoutParams();
        // 16:9 image spanning the screen width minus the side margins
        int width = DeviceInfo.getScreenWidth(view.getContext()) - DensityUtils.dpToPx(20);
        params.width = width;
        // Height follows width at 9/16 with integer division, so a width of 1020px gives 573px.
        params.height = width * 9 / 16;
        wrapperView.setLayoutParams(params);
        AdImageWrapperView.bindAd(wrapperView, 3, data, null, 4, null);
        ImageView imageView = view.findViewById(R.id.clcom_ad_img);
        ImageLoader.display(imageView.getContext(),
                new ImageRequest.ImageRequestBuilder()
                        .url(data.getImageUrl())
                        .into(imageView)
                        .build());
        TextView actionView = view.findViewById(R.id.clcom_ad_action);
        String actionText = data.getActionText();
        // A null or empty action text shows the fixed fallback label instead.
        if (actionText == null || actionText.length() == 0) {
            actionText = "去看看";
        }
        actionView.setText(actionText);
        return view;
    }
}

/*
 * Renders a Pangolin express ad as a product card: a header with avatar and name, a title, a large
 * image and an action text. wrapView places an already-built view into the fl_content slot of an
 * inflated layout and fills the header from getAdData(), while createAdView builds the whole card
 * from PangolinAdData and sizes the image area from the screen width and the image's aspect ratio.
 * No PromoterPool fallback is used here, so a missing avatar or name is passed on as it is.
 * getPreferredWidth reports the screen width in dp less 32 dp.
 */
package com.dratetia.libraries.clcommunity.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.dratetia.support.ad.pangolin.view.express.PangolinExpressAdView;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BigProductAdView extends PangolinExpressAdView {

    @Nullable
    @Override
    public View wrapView(@Nullable View view) {
        if (view == null) {
            return null;
        }
        View rootView = LayoutInflater.from(view.getContext()).inflate(R.layout.clcom_single_ad_pangolin_big_product, null);
        ImageView head = rootView.findViewById(R.id.clcom_ad_uimg);
        // getAdData() is read again for the name below, and when it is null a null URL is handed
        // to ImageLoader with its default options.
        AdData headData = getAdData();
        ImageLoader.load(head.getContext(),
                new ImageRequest.ImageRequestBuilder()
                        .url(headData != null ? headData.getAvatar() : null)
                        .setTarget(head)
                        .defaultOptions()
                        .build());

        TextView name = rootView.findViewById(R.id.clcom_ad_name);
        AdData nameData = getAdData();
        // A null AdData or name sets null text, which a TextView shows as empty.
        name.setText(nameData != null ? nameData.getName() : null);

        ((FrameLayout) rootView.findViewById(R.id.fl_content)).addView(view);
        // The passed view ends up inside fl_content, so it must not already have a parent, or
        // addView throws IllegalStateException.
        return rootView;
    }

    @NotNull
    @Override
    public View createAdView(@NotNull DisplayAdView container, @NotNull ViewGroup parent, @NotNull PangolinAdData data) {
        View view = LayoutInflater
                .from(container.getContext())
                .inflate(R.layout.clcom_main_ad_layout, parent, false);
        ImageView head = view.findViewById(R.id.clcom_ad_uimg);
        ImageLoader.load(head.getContext(),
                new ImageRequest.ImageRequestBuilder()
                        .url(data.getAvatar())
                        .setTarget(head)
                        .defaultOptions()
                        .build());

        TextView name = view.findViewById(R.id.clcom_ad_name);
        name.setText(data.getName());

        TextView titleTextView = view.findViewById(R.id.clcom_ad_title);
        titleTextView.setText(data.getTitle());

        AdImageWrapperView wrapperView = view.findViewById(R.id.clcom_ad_wrapper_view);
        ViewGroup.LayoutParams params = wrapperView.getLayoutParams();
        // The width is the screen width less 32 dp in pixels, the same margin that
        // getPreferredWidth subtracts in dp, so a 1080 px screen at density 3 gives 1080 - 96 =
        // 984.
        int imageWith = DeviceInfo.getScreenWidth(view.getContext()) - DensityUtils.dpToPx(16 * 2);
        int imageHeight;
        if (data.getImageWidth() != null && data.getImageHeight() != null) {
            // The height is width times imageHeight divided by imageWidth, so a 1280x720 image at
            // width 984 gives 984*720/1280 = 553. A zero imageWidth throws ArithmeticException.
            imageHeight = imageWith * data.getImageHeight() / data.getImageWidth();
        } else {
            // 大图16:9
            imageHeight = imageWith * 9 / 16;
        }
        // Writing the size back with setLayoutParams makes the wrapper take the computed width and
        // height.
        params.width = imageWith;
        params.height = imageHeight;
        wrapperView.setLayoutParams(params);
        wrapperView.bind(3, data, null);

        ImageView imageView = view.findViewById(R.id.clcom_ad_img);
        ImageLoader.load(imageView.getContext(),
                new ImageRequest.ImageRequestBuilder()
                        .url(data.getImgUrl())
                        .setTarget(imageView)
                        .build());

        // The action text is taken straight from the data, and a null value leaves the view empty.
        TextView actionView = view.findViewById(R.id.clcom_ad_action);
        actionView.setText(data.getActionText());

        return view;
    }

    @Override
    public float getPreferredWidth(@NotNull Context context) {
        // The result is in dp, so 1080 px at density 3 gives 360 - 32 = 328.
        return DensityUtils.pxToDp(context.getResources().getDisplayMetrics().widthPixels) - (16 * 2); // 做边距
    }

}

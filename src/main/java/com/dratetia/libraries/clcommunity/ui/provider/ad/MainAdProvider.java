/*
 * Renders an ad as a feed item with a circle-cropped avatar, a name, a title, an image box sized
 * from the ad's aspect ratio, the main image and an action label. accepts picks this template only
 * for ads whose image display type equals ImageDisplayType.Unspecified. bind then looks up each
 * child of the layout returned by getLayoutId by id and fills it from AdData. The lifecycle
 * callbacks are empty, and the only field is the final layout id, so nothing carries over between
 * binds.
 */
package com.dratetia.libraries.clcommunity.ui.provider.ad;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.ImageDisplayType;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.ad.view.presenter.AdTemplate;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;

public final class MainAdProvider extends AdTemplate {

    /**
     * bind looks up its child views by id, and those ids must exist in this layout.
     */
    private final int layoutId = R.layout.clcom_main_ad_layout;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public boolean accepts(AdData data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Intrinsics.areEqual returns false for a null display type, so an ad with no type is
        // rejected.
        return Intrinsics.areEqual(data.getImageDisplayType(), ImageDisplayType.Unspecified.INSTANCE);
    }

    @Override
    public void bind(DisplayAdView view, AdData data) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(data, "data");
        ImageView headImage = (ImageView) view.findViewById(R.id.clcom_ad_uimg);
        // Throws at once if the layout has no avatar view, rather than failing later inside the
        // image loader.
        Intrinsics.checkExpressionValueIsNotNull(headImage, "head");
        ImageLoader.displayImage(headImage.getContext(), new ImageRequest.ImageRequestBuilder()
                .url(data.getAvatar())
                .into(headImage)
                .circleCrop()
                .build());

        TextView nameView = (TextView) view.findViewById(R.id.clcom_ad_name);
        Intrinsics.checkExpressionValueIsNotNull(nameView, "name");
        nameView.setText(data.getName());

        TextView titleView = (TextView) view.findViewById(R.id.clcom_ad_title);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "titleTextView");
        titleView.setText(data.getTitle());

        AdImageWrapperView wrapperView = (AdImageWrapperView) view.findViewById(R.id.clcom_ad_wrapper_view);
        Intrinsics.checkExpressionValueIsNotNull(wrapperView, "wrapperView");
        ViewGroup.LayoutParams layoutParams = wrapperView.getLayoutParams();
        // The box is the screen width minus 32 dp. For example, a 1080 px screen at 3x density
        // gives 1080 - 96 = 984 px.
        int width = DeviceInfo.getScreenWidth(view.getContext()) - DensityUtils.dpToPx(32);
        int height;
        // Falls back to 16:9 when either dimension is missing or the width is zero, which also
        // keeps the division below from dividing by zero. For example, 984 * 9 / 16 = 553, with
        // the .5 cut off by integer division.
        if (data.getImgHeight() == null || data.getImgWidth() == null || data.getImgWidth() == 0) {
            height = width * 9 / 16;
        } else {
            // Keeps the ad's own aspect ratio. Integer math multiplies before dividing so small
            // ratios don't truncate to zero.
            height = width * data.getImgHeight() / data.getImgWidth();
        }
        layoutParams.width = width;
        layoutParams.height = height;
        // Setting the params again makes the view lay out at the new size. This has to happen
        // before the ad is bound into the wrapper.
        wrapperView.setLayoutParams(layoutParams);


        // The wrapper is bound only after its size is set. ReplyAdProvider makes the same call
        // with 3, and RecommendAdProvider passes 2.
        AdImageWrapperView.bindAd(wrapperView, 3, data, null, 4, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.clcom_ad_img);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "imageView");
        // Unlike the avatar, the main image is loaded without a circle crop.
        ImageLoader.displayImage(imageView.getContext(), new ImageRequest.ImageRequestBuilder()
                .url(data.getImgUrl())
                .into(imageView)
                .build());

        TextView actionView = (TextView) view.findViewById(R.id.clcom_ad_action);
        Intrinsics.checkExpressionValueIsNotNull(actionView, "actionView");
        actionView.setText(data.getActionDesc());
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

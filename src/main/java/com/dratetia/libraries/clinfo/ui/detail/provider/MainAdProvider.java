/*
 * Renders a feed ad as a title, a 16:9 image sized to the screen width, and an action button. It
 * takes any ad that is neither a transparent-image ad nor a video ad. The ad framework calls
 * accepts to pick this template, then getLayoutId to inflate its layout, then bind to fill that
 * layout. The exposure, click and attach callbacks do nothing here.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.ImageDisplayType;
import com.dratetia.support.ad.data.ShowType;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.ad.view.presenter.AdTemplate;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;

public final class MainAdProvider extends AdTemplate {

    private final int layoutId = R.layout.clinfo_main_ad_layout;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    /**
     * True only when both checks pass, so an ad with the transparent-image display type or the
     * video show type is left to other templates.
     */
    @Override
    public boolean accepts(AdData data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        return !Intrinsics.areEqual(data.getImageDisplayType(), ImageDisplayType.TransparentImage.INSTANCE)
        && !Intrinsics.areEqual(data.getShowType(), ShowType.Video.INSTANCE);
    }

    @Override
    public void bind(DisplayAdView view, AdData data) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(data, "data");
        TextView titleTextView = view.findViewById(R.id.ci_ad_title);
        Intrinsics.checkExpressionValueIsNotNull(titleTextView, "titleTextView");
        titleTextView.setText(data.getTitle());
        AdImageWrapperView imageWrapperView = view.findViewById(R.id.clcom_ad_wrapper_view);
        Intrinsics.checkExpressionValueIsNotNull(imageWrapperView, "wrapperView");
        ViewGroup.LayoutParams params = imageWrapperView.getLayoutParams();
        // The image box is the screen width less 20dp of margin, and its height keeps a 16:9 ratio
        // using integer division. For example, a 1080px screen at density 3 gives 1080 - 60 = 1020
        // wide and 1020 * 9 / 16 = 573 high, with the .75 dropped.
        final int width = DeviceInfo.getScreenWidth(view.getContext()) - DensityUtils.dpToPx(20);
        int height = width * 9 / 16;
        params.width = width;
        params.height = height;
        // Setting the changed params back on the view requests a new layout, so the new size is
        // applied.
        imageWrapperView.setLayoutParams(params);
        AdImageWrapperView.bindAd(imageWrapperView, 3, data, null, 4, null);

        // 广告图片
        ImageView imageView = view.findViewById(R.id.clcom_ad_img);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "imageView");
        ImageLoader.displayImage(imageView.getContext(), new ImageRequest.Builder()
                .url(data.getImgUrl())
                .imageView(imageView)
                .build());
        TextView actionView = view.findViewById(R.id.clcom_ad_action);
        Intrinsics.checkExpressionValueIsNotNull(actionView, "actionView");
        // 按钮文字为空时使用默认文字
        String actionText = data.getActionDesc();
        // A null or an empty action description both fall back to the default label, which means
        // "go take a look".
        if (actionText == null || actionText.length() == 0) {
            actionText = "去看看";
        }
        actionView.setText(actionText);
    }

    @Override
    public void onExposed() {

    }

    @Override
    public void onClicked() {

    }

    @Override
    public void onAttached() {

    }

    @Override
    public void onDetached() {

    }

    @Override
    public void onRecycled() {

    }
}

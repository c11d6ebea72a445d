/*
 * Customises the Pangolin express ad. wrapView places an already rendered ad view under an avatar
 * and name taken from getAdData, and createAdView builds the forum big-image layout straight from
 * PangolinAdData. getPreferredWidth reports the render width in dp as the screen width minus 32,
 * which matches the pixel width that createAdView gives its media wrapper.
 */
package com.dratetia.libraries.clinfo.ui.info.ad;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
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

/**
 * 穿山甲大图视频广告自定义渲染器
 */
public final class PangolinAdRenderer extends PangolinExpressAdView {

    /**
     * 把渲染好的广告 View 放进带头像和名称的布局
     *
     * @param view 渲染好的广告 view
     * @return 包含广告 view 的布局，view 为 null 时返回 null
     */
    @Override
    public View wrapView(View view) {
        // Null in, null out, before anything is inflated.
        if (view == null) return null;
        // Inflated with no root, so the layout root's layout_* attributes are not applied and the
        // result is not attached anywhere.
        View wrapperView = LayoutInflater.from(view.getContext()).inflate(R.layout.ci_single_ad_pangolin_big_product, null);
        ImageView head = wrapperView.findViewById(R.id.clcom_ad_uimg);
        Intrinsics.checkExpressionValueIsNotNull(head, "head");
        ImageLoader.display(
                head.getContext(),
                new ImageRequest.ImageRequestBuilder()
                        .url(getAdData() == null ? null : getAdData().getAvatar())
                        .into(head)
                        .circleCrop()
                        .build()
        );
        TextView name = wrapperView.findViewById(R.id.clcom_ad_name);
        Intrinsics.checkExpressionValueIsNotNull(name, "name");
        // getAdData may be null; the avatar URL and the name then both become null.
        name.setText(getAdData() == null ? null : getAdData().getName());
        FrameLayout fl_content = wrapperView.findViewById(R.id.fl_content);
        // addView throws IllegalStateException if view already has a parent, so the rendered view
        // must be detached when it is passed in.
        fl_content.addView(view);
        return wrapperView;
    }

    /**
     * 创建穿山甲原生广告布局
     *
     * @param container 广告容器
     * @param parent    父控件
     * @param data      穿山甲广告信息
     * @return 穿山甲原生大图视频广告
     */
    @Override
    public View createAdView(DisplayAdView container, ViewGroup parent, PangolinAdData data) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(data, "data");

        // 论坛列表大图视频广告布局
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.ci_forum_main_ad_layout, parent, false);

        // Avatar, name and title come straight from the PangolinAdData argument, not from
        // getAdData as in wrapView.
        ImageView head = view.findViewById(R.id.clcom_ad_uimg);
        Intrinsics.checkExpressionValueIsNotNull(head, "head");
        ImageLoader.display(head.getContext(), new ImageRequest.ImageRequestBuilder()
                .url(data.getAvatarUrl())
                .into(head)
                .circleCrop()
                .build());

        TextView name = view.findViewById(R.id.clcom_ad_name);
        Intrinsics.checkExpressionValueIsNotNull(name, "name");
        name.setText(data.getName());

        TextView titleTextView = view.findViewById(R.id.clcom_ad_title);
        Intrinsics.checkExpressionValueIsNotNull(titleTextView, "titleTextView");
        titleTextView.setText(data.getTitle());

        // 宽度为屏幕宽度减去 32dp，高度按图片比例计算，没有尺寸时按 16:9
        AdImageWrapperView wrapperView = view.findViewById(R.id.clcom_ad_wrapper_view);
        Intrinsics.checkExpressionValueIsNotNull(wrapperView, "wrapperView");
        ViewGroup.LayoutParams layoutParams = wrapperView.getLayoutParams();
        // The pixel form of getPreferredWidth: at 1080px and density 3, 1080 - 96 = 984px.
        int imageViewWidth = DeviceInfo.getScreenWidth(view.getContext()) - DensityUtils.dpToPx(32);
        // Multiplies first in integer math: an image 720 high and 1280 wide gives 984 * 720 / 1280
        // = 553, and missing sizes fall back to 9/16, which is also 553.
        int imageViewHeight = (data.getImageHeight() == null || data.getImageWidth() == null) ? imageViewWidth * 9 / 16 : imageViewWidth * data.getImageHeight() / data.getImageWidth();
        layoutParams.width = imageViewWidth;
        layoutParams.height = imageViewHeight;
        wrapperView.setLayoutParams(layoutParams);
        AdImageWrapperView.bindAd(wrapperView, 3, data, null, 4, null);
        ImageView imageView = view.findViewById(R.id.clcom_ad_img);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "imageView");
        // The cover image is loaded into clcom_ad_img inside the sized wrapper.
        ImageLoader.display(imageView.getContext(), new ImageRequest.ImageRequestBuilder()
                .url(data.getImageUrl())
                .into(imageView)
                .build());
        TextView actionView = view.findViewById(R.id.clcom_ad_action);
        Intrinsics.checkExpressionValueIsNotNull(actionView, "actionView");
        // The action label is shown as delivered, with no fallback text.
        actionView.setText(data.getActionText());
        return view;
    }

    /**
     * 广告渲染宽度，单位dp：屏幕宽度减去 32
     *
     * @param context 上下文
     * @return 广告渲染宽度
     */
    @Override
    public float getPreferredWidth(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Resources res = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(res, "context.resources");
        // Example: widthPixels 1080 at density 3 is 360dp, and minus 32 gives 328dp.
        return DensityUtils.pxToDp(res.getDisplayMetrics().widthPixels) - 32;
    }
}

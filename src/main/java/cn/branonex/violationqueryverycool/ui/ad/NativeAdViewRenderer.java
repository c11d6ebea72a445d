/*
 * Builds the views for two kinds of feed ad on top of GdtAdView. createNativeView works from a
 * NativeUnifiedADData object and createGdtView from a GDTAdData object. Each inflates its own
 * layout and fills the same view ids for icon, name, title and main image through ImageLoader,
 * with the icon cropped to a circle. Only createNativeView can turn an ad down, by returning null.
 * Both inflate with attachToRoot false, so the view they return is not yet attached to parent.
 */
package cn.branonex.violationqueryverycool.ui.ad;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.gdt.data.GDTAdData;
import com.dratetia.support.ad.gdt.view.GdtAdView;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

/**
 * 原生广告View的渲染类
 */
public final class NativeAdViewRenderer extends GdtAdView {
    /**
     * 渲染原生广告View，没有可用图片时返回null
     *
     * @param container 原生广告容器View
     * @param parent    原生广告容器父View
     * @param ad        原生广告数据
     */
    @Override
    public View createNativeView(DisplayAdView container, ViewGroup parent, NativeUnifiedADData ad) {
        // The main image URL depends on the pattern type. Types 1 and 4 use the single image URL,
        // type 3 takes the first entry of the image list, and any other type yields null, which
        // makes the method return null below.
        String imgUrl;
        // 按广告样式取主图
        switch (ad.getAdPatternType()) {
            case 1:
                imgUrl = ad.getImgUrl();
                break;
            case 3:
                List<String> imgList = ad.getImgList();
                // getOrNull gives null for an empty list instead of throwing, so an empty list
                // ends in the same null return.
                imgUrl = CollectionsKt.getOrNull(imgList, 0);
                break;
            case 4:
                imgUrl = ad.getImgUrl();
                break;
            default:
                imgUrl = null;
        }
        CharSequence charSequence = imgUrl;
        // This check runs before the container is touched, so a rejected ad leaves the container's
        // background and padding unchanged.
        if (charSequence == null || StringsKt.isBlank(charSequence)) {
            return null;
        }
        container.setBackgroundColor(Color.WHITE);
        container.setPadding(
                DensityUtils.dpToPx(16.0F),
                DensityUtils.dpToPx(16.0F),
                DensityUtils.dpToPx(16.0F),
                DensityUtils.dpToPx(16.0F)
        );
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.single_ad_gdt_big_product, parent, false);
        ImageView head = view.findViewById(R.id.clcom_ad_uimg);
        // The icon and advertiser name come from getAdData(), which may be null; a null URL and
        // null text are then passed on. The title always comes from the native ad itself.
        AdData adData = getAdData();
        ImageLoader.displayImage(head.getContext(), new ImageRequest.ImageRequestBuilder().url(adData != null ? adData.getIconImgUrl() : null).into(head).circle().build());
        ImageView imageView = view.findViewById(R.id.clcom_ad_img);
        ImageLoader.displayImage(imageView.getContext(), new ImageRequest.ImageRequestBuilder().url(imgUrl).into(imageView).build());
        TextView name = view.findViewById(R.id.clcom_ad_name);
        AdData nameData = getAdData();
        name.setText(nameData != null ? nameData.getName() : null);
        TextView titleTextView = view.findViewById(R.id.clcom_ad_title);
        titleTextView.setText(ad.getTitle());
        return view;
    }

    /**
     * 渲染GDT广告
     *
     * @param container 广告容器
     * @param parent    广告View的父View
     * @param data      GDT数据
     */
    @Override
    public View createGdtView(DisplayAdView container, ViewGroup parent, GDTAdData data) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.forum_main_ad_layout, parent, false);
        ImageView head = view.findViewById(R.id.clcom_ad_uimg);
        ImageLoader.displayImage(head.getContext(), new ImageRequest.ImageRequestBuilder().url(data.getIconImgUrl()).into(head).circle().build());
        TextView name = view.findViewById(R.id.clcom_ad_name);
        name.setText(data.getName());
        TextView titleTextView = view.findViewById(R.id.clcom_ad_title);
        titleTextView.setText(data.getTitle());

        AdImageWrapperView wrapperView = view.findViewById(R.id.clcom_ad_wrapper_view);
        ViewGroup.LayoutParams layoutParams = wrapperView.getLayoutParams();
        // The image area spans the screen width minus 32dp and defaults to a 16:9 height. On a
        // 1080px screen at density 3 the width is 1080 - 96 = 984 and the height is 984 * 9 / 16 =
        // 553 after integer division.
        int width = DeviceInfo.getScreenWidth(view.getContext()) - DensityUtils.dpToPx(32);

        int height = width * 9 / 16;

        // When both image sizes are known, the height follows the image ratio, multiplying before
        // dividing; a 1280x720 image gives 720 * 984 / 1280 = 553.
        if (data.getImageHeight() != null && data.getImageWidth() != null) {
            Integer imageHeight = data.getImageHeight();
            int width1 = imageHeight * width;
            Integer imageWidth = data.getImageWidth();
            height = width1 / imageWidth;
        }
        // The changed params are set back on the wrapper so it lays itself out at the new size.
        layoutParams.width = width;
        layoutParams.height = height;
        wrapperView.setLayoutParams(layoutParams);

        // 第三个参数取默认值
        AdImageWrapperView.bindAd(wrapperView, 3, data, null, 4, null);

        ImageView imageView = view.findViewById(R.id.clcom_ad_img);
        ImageLoader.displayImage(imageView.getContext(), new ImageRequest.ImageRequestBuilder().url(data.getImageUrl()).into(imageView).build());
        TextView actionText = view.findViewById(R.id.clcom_ad_action);
        actionText.setText(data.getActionText());

        return view;
    }
}

package com.dratetia.support.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.AdType;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

/**
 * 包着广告图片的容器：在图片右下角标出“广告”（或广告来源），非广告（AdType.NonAd）不标。
 * bind 的 size 是标识的大小：1 小图，2 信息流图，3 大图。
 */
public class AdImageWrapperView extends FrameLayout {
    private final TextView markView;
    private ImageView logoView;

    public AdImageWrapperView(Context context) {
        this(context, null);
    }

    public AdImageWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markView = new TextView(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#66000000"));
        background.setCornerRadius(dp(2));
        markView.setBackground(background);
        markView.setTextColor(Color.WHITE);
        markView.setVisibility(View.GONE);
        addView(markView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    /**
     * 绑定广告：标出广告标识；有 container 时点击图片交给广告处理
     */
    public void bind(int size, AdData data, final AdViewController container) {
        if (data == null || data.getAdType() instanceof AdType.NonAd) {
            markView.setVisibility(View.GONE);
        } else {
            String source = data.getSourceMark();
            markView.setText(TextUtils.isEmpty(source) ? "广告" : source + " 广告");
            markView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size <= 1 ? 8 : size == 2 ? 9 : 10);
            int padding = dp(size <= 1 ? 2 : 3);
            markView.setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
            markView.setVisibility(View.VISIBLE);
        }
        // the mark stays above the image the layout holds
        markView.bringToFront();
        if (container != null && data != null) {
            setOnClickListener(v -> data.onClick(container));
        }
    }

    public void bind(int size, AdData data) {
        bind(size, data, null);
    }

    /**
     * 以广告给的 logo 图代替文字标识
     */
    public void setAdLogoUrl(String url) {
        if (logoView == null) {
            logoView = new ImageView(getContext());
            addView(logoView, new LayoutParams(dp(24), dp(12), Gravity.BOTTOM | Gravity.END));
        }
        markView.setVisibility(View.GONE);
        ImageLoader.displayImage(getContext(), new ImageRequest.ImageRequestBuilder().url(url).into(logoView).build());
    }

    /**
     * bind 省略 container 的形式（container 为 null）；mask 与 marker 是 Kotlin 默认参数的形式，不使用
     */
    public static void bindAd(AdImageWrapperView view, int size, AdData data, AdViewController container, int mask, Object marker) {
        view.bind(size, data, (mask & 4) != 0 ? null : container);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

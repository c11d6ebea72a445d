/*
 * Share card that inflates clinfo_flash_view_share and fills its screenshot image, title and date.
 * bind sizes the image to the card width minus 32dp, keeping the aspect ratio that
 * ImageUrls.parseSize reads from the URL. It then grows the card height by that image height and
 * applies the new size to this view. The getters report that size, so values read after bind
 * include the image.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.support.clutils.util.DateUtils;
import com.dratetia.support.clutils.util.DensityUtils;
import com.branonex.libries.topic.util.ImageUrls;
import android.graphics.Point;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ClInfoFlashScreenshotView extends FrameLayout {
    private SimpleDraweeView screenshotView;
    private TextView titleView;
    private TextView timeView;
    /**
     * Fixed card width of 360dp; bind never changes it.
     */
    private int currentWidth = DensityUtils.dpToPx(360);
    /**
     * Base height of 166dp for the parts around the image; bind adds the scaled image height to
     * it.
     */
    private int currentHeight = DensityUtils.dpToPx(166);

    public ClInfoFlashScreenshotView(Context context) {
        super(context);
        // Inflating with this view as root attaches the layout to it, so the child lookups below
        // search this view's own children.
        View view = View.inflate(getContext(), R.layout.clinfo_flash_view_share, this);

        View sdvImg = view.findViewById(R.id.sdv_img);
        Intrinsics.checkNotNullExpressionValue(sdvImg, "view.findViewById(R.id.sdv_img)");
        this.screenshotView = (SimpleDraweeView) sdvImg;
        View tvTitle = view.findViewById(R.id.tv_title);
        Intrinsics.checkNotNullExpressionValue(tvTitle, "view.findViewById(R.id.tv_title)");
        this.titleView = (TextView) tvTitle;
        View tvTime = view.findViewById(R.id.tv_time);
        Intrinsics.checkNotNullExpressionValue(tvTime, "view.findViewById(R.id.tv_time)");
        this.timeView = (TextView) tvTime;
    }

    public ClInfoFlashScreenshotView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        View view = View.inflate(getContext(), R.layout.clinfo_flash_view_share, this);

        View sdvImgView = view.findViewById(R.id.sdv_img);
        Intrinsics.checkNotNullExpressionValue(sdvImgView, "view.findViewById(R.id.sdv_img)");
        this.screenshotView = (SimpleDraweeView) sdvImgView;
        View tvTitle = view.findViewById(R.id.tv_title);
        Intrinsics.checkNotNullExpressionValue(tvTitle, "view.findViewById(R.id.tv_title)");
        this.titleView = (TextView) tvTitle;
        View tvTime = view.findViewById(R.id.tv_time);
        Intrinsics.checkNotNullExpressionValue(tvTime, "view.findViewById(R.id.tv_time)");
        this.timeView = (TextView) tvTime;
    }

    public ClInfoFlashScreenshotView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        View view = View.inflate(getContext(), R.layout.clinfo_flash_view_share, this);

        View findViewById = view.findViewById(R.id.sdv_img);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.sdv_img)");
        this.screenshotView = (SimpleDraweeView) findViewById;
        View tvTitle = view.findViewById(R.id.tv_title);
        Intrinsics.checkNotNullExpressionValue(tvTitle, "view.findViewById(R.id.tv_title)");
        this.titleView = (TextView) tvTitle;
        View tvTime = view.findViewById(R.id.tv_time);
        Intrinsics.checkNotNullExpressionValue(tvTime, "view.findViewById(R.id.tv_time)");
        this.timeView = (TextView) tvTime;
    }

    public final void bind(String imageUrl, String title, String timeMillis) {
        screenshotView.setImageURI(imageUrl);
        titleView.setText(title);

        // The string is parsed as epoch milliseconds; with null the date view keeps its previous
        // text, and a non-numeric string throws NumberFormatException.
        if (timeMillis != null) {
            timeView.setText(DateUtils.format(Long.parseLong(timeMillis), "yyyy/MM/dd"));
        }

        Point parseSize = ImageUrls.parseSize(imageUrl);
        int dpToPx = currentWidth - DensityUtils.dpToPx(32);

        // Scale from source pixels to display width; for example a display width of 656px and a
        // parsed width of 1312 give 0.5.
        float width = (((float) dpToPx) * 1.0f) / ((float) parseSize.x);

        ViewGroup.LayoutParams layoutParams = screenshotView.getLayoutParams();
        // Keeps the aspect ratio: a parsed height of 800 at scale 0.5 gives 400px, and the int
        // cast drops any fraction.
        int i = (int) (((float) parseSize.y) * width);
        layoutParams.width = dpToPx;
        layoutParams.height = i;
        screenshotView.setLayoutParams(layoutParams);
        // The height accumulates, so each further call to bind adds another image height on top of
        // the earlier ones.
        currentHeight += i;
        // New RelativeLayout params replace whatever params this view had, fixing it at
        // currentWidth by currentHeight.
        setLayoutParams(new RelativeLayout.LayoutParams(currentWidth, currentHeight));
    }

    public final int getCurrentWidth() {
        return this.currentWidth;
    }

    public final int getCurrentHeight() {
        return this.currentHeight;
    }
}

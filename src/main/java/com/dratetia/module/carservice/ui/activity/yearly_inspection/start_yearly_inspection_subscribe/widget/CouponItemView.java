/*
 * Builds one cell of a coupon row: a vertical, centered layout one third of the screen wide that
 * inflates its own layout. It fills an image, a title, the current price and a struck-through
 * original price from a coupon item. The constructor does all setup, so setDataToView can be
 * called right after creation and again later to rebind.
 */
package com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.InspectionOrderInfo;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

/**
 * 精选优惠View
 */
public class CouponItemView extends LinearLayout {
    private ImageView couponImage;
    private TextView titleText;
    private TextView nowPriceText;
    private TextView originalPriceText;
    private View rootView;
    private int screenWidth;

    public CouponItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * The context must be an Activity, since the screen width is read from its window manager and
     * any other context fails the cast. Three cells share the width, e.g. a 1080 px wide screen
     * gives 360 px per cell, with 10 dp of padding above and below.
     */
    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(0, DensityUtils.dpToPx(10.0f),
                0, DensityUtils.dpToPx(10.0f));
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        setLayoutParams(new LayoutParams(screenWidth / 3, LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view, so the children below are found with findViewById
        // on the view itself.
        rootView = inflater.inflate(R.layout.clcs_widget_inspection_start_subscribe_coupon, this, true);
        couponImage = findViewById(R.id.iv_img);
        titleText = findViewById(R.id.title);
        nowPriceText = findViewById(R.id.now);
        originalPriceText = findViewById(R.id.original);
    }


    /**
     * A null item leaves the earlier content in place. Prices are shown as given with a ¥ prefix,
     * e.g. "29.9" shows as ¥29.9, and the image is loaded into couponImage by the image loader.
     */
    public void setDataToView(InspectionOrderInfo.CouponItem couponItem) {
        if (couponItem == null) {
            return;
        }
        ImageRequest request = new ImageRequest.ImageRequestBuilder()
                .url(couponItem.img_url)
                .into(couponImage)
                .build();
        ImageLoader.displayImage(getContext(), request);
        titleText.setText(couponItem.text);
        nowPriceText.setText(String.format("¥%s", couponItem.now_price));
        originalPriceText.setText(String.format("¥%s", couponItem.original_price));
        // The strike-through is added to the existing paint flags.
        originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}

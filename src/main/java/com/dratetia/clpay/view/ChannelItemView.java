/*
 * Shows one payment channel as a row and, while attached to a window, the discount text that
 * matches that channel. setDataToView stores the channel, chooses which of the two image views
 * shows its icon and sets the title. onAttachedToWindow registers the row on the default EventBus
 * and onDetachedFromWindow unregisters it, so DiscountInfoEvent reaches onDiscountInfoEvent only
 * while the row is on screen. The event handler reads the channel stored at bind time to decide
 * which discount field to show.
 */
package com.dratetia.clpay.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.clpay.model.DiscountInfoEvent;
import com.dratetia.clpay.data.DiscountInfo;
import com.dratetia.clpay.data.PayChannel;
import com.dratetia.clpay.R;
import com.dratetia.clpay.sdk.PayType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChannelItemView extends LinearLayout {
    /**
     * Stays null until setDataToView runs; until then onDiscountInfoEvent ignores every event.
     */
    private PayChannel channel;

    private ImageView iconView;
    private ImageView arrowView;
    private TextView titleText;
    private TextView contentText;
    private LinearLayout payWayLayout;


    public ChannelItemView(Context context) {
        super(context);
        initViews();

    }

    private void initViews() {
        // With attachToRoot true the layout's views become children of this LinearLayout and the
        // returned view is this row, so the lookups below search its own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.clpay_item_channel, this, true);
        iconView = (ImageView) view.findViewById(R.id.img_icon);
        arrowView = (ImageView) view.findViewById(R.id.single_start_img);
        titleText = (TextView) view.findViewById(R.id.title);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        payWayLayout = (LinearLayout) view.findViewById(R.id.clpay_payway_select_ywt);
    }

    public void setDataToView(PayChannel channel) {
        this.channel = channel;
        // Types are compared through toString, so channel and channel.payment must be non-null or
        // this throws a NullPointerException. A UNION channel shows its icon in the arrow view and
        // hides iconView; every other type does the reverse. channel.code is used as the drawable
        // resource id in both branches.
        if (TextUtils.equals(channel.payment.toString(), PayType.UNION.toString())) {
            iconView.setVisibility(GONE);
            arrowView.setVisibility(VISIBLE);
            arrowView.setImageResource(channel.code);
        }else {
            iconView.setVisibility(VISIBLE);
            arrowView.setVisibility(GONE);
            iconView.setImageResource(channel.code);
        }
        titleText.setText(channel.message);
    }

    @Subscribe
    public void onDiscountInfoEvent(DiscountInfoEvent event) {
        // Nothing is shown before a channel is bound or when the event carries no DiscountInfo.
        if (channel != null && event.getPayResult() != null) {
            DiscountInfo info = event.getPayResult();
            // Each check pairs one DiscountInfo field with one PayType and sets the text only when
            // that field is non-empty and the row's payment matches; a WECHAT row uses
            // discountWeixin and ignores the other fields. An empty field leaves the earlier text
            // and visibility unchanged, since nothing here hides contentText.
            if (!TextUtils.isEmpty(info.discountAlipay) && PayType.ALIPAY.toString().equals(channel.payment.toString())) {
                contentText.setText(info.discountAlipay);
                contentText.setVisibility(VISIBLE);
            }
            if (!TextUtils.isEmpty(info.discountWeixin) && PayType.WECHAT.toString().equals(channel.payment.toString())) {
                contentText.setText(info.discountWeixin);
                contentText.setVisibility(VISIBLE);
            }
            if (!TextUtils.isEmpty(info.discountBaidu) && PayType.BAIDU.toString().equals(channel.payment.toString())) {
                contentText.setText(info.discountBaidu);
                contentText.setVisibility(VISIBLE);
            }
            if (!TextUtils.isEmpty(info.discountCmbYwt) && PayType.YWT.toString().equals(channel.payment.toString())) {
                contentText.setText(info.discountCmbYwt);
                contentText.setVisibility(VISIBLE);
            }
            if (!TextUtils.isEmpty(info.discountUnionWidget) && PayType.UNION.toString().equals(channel.payment.toString())) {
                contentText.setText(info.discountUnionWidget);
                contentText.setVisibility(VISIBLE);
            }
            if (!TextUtils.isEmpty(info.discountAndroidPay) && PayType.ANDROIDPAY.toString().equals(channel.payment.toString())) {
                contentText.setText(info.discountAndroidPay);
                contentText.setVisibility(VISIBLE);
            }
            if (!TextUtils.isEmpty(info.discountAndroidPay) && PayType.ANDROIDPAY.toString().equals(channel.payment.toString())) {
                contentText.setText(info.discountAndroidPay);
                contentText.setVisibility(VISIBLE);
            }
            if (!TextUtils.isEmpty(info.discountHuafei) && PayType.HUAFEI.toString().equals(channel.payment.toString())) {
                contentText.setText(info.discountHuafei);
                contentText.setVisibility(VISIBLE);
            }

        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairing register here with unregister on detach ties the subscription to the window
        // lifetime, so the bus does not keep delivering to a detached row.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}

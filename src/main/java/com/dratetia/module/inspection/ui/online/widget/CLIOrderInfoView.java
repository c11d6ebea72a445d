/*
 * Shows the details of an online order in a fixed set of labels. Every constructor chains to the
 * three-argument form, which inflates the layout into this frame and caches each content label
 * once. bindInfo then copies the order's number, times, payment type and amounts into those
 * labels.
 */
package com.dratetia.module.inspection.ui.online.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratetia.module.inspection.R;
import com.dratetia.module.inspection.model.OnlineOrderInfo;

public final class CLIOrderInfoView extends FrameLayout {

    private final TextView downTv;

    private final TextView numberTv;

    private final TextView payStyleTv;

    private final TextView payTimeTv;

    private final TextView priceTv;

    private final TextView realTv;

    private final TextView timeTv;

    public CLIOrderInfoView(Context context) {
        this(context, null, 0);
    }

    public CLIOrderInfoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CLIOrderInfoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById lookups below search them.
        View.inflate(context, R.layout.cli_order_info_view, this);
        this.numberTv = (TextView) findViewById(R.id.cli_oiv_number_content);
        this.timeTv = (TextView) findViewById(R.id.cli_oiv_time_content);
        this.payTimeTv = (TextView) findViewById(R.id.cli_oiv_pay_time_content);
        this.payStyleTv = (TextView) findViewById(R.id.cli_oiv_pay_style_content);
        this.priceTv = (TextView) findViewById(R.id.cli_oiv_price_content);
        this.downTv = (TextView) findViewById(R.id.cli_oiv_down_content);
        this.realTv = (TextView) findViewById(R.id.cli_oiv_real_content);
    }

    /**
     * A null order leaves the labels unchanged rather than clearing them, so a reused view keeps
     * the previous order's values.
     */
    public final void bindInfo(OnlineOrderInfo onlineOrderInfo) {
        if (onlineOrderInfo != null) {
            this.numberTv.setText(onlineOrderInfo.getOrder_number());
            this.timeTv.setText(onlineOrderInfo.getOrder_time());
            this.payTimeTv.setText(onlineOrderInfo.getPay_time());
            this.payStyleTv.setText(onlineOrderInfo.getPay_type());
            // Amounts go through format string resources, each value passed as the single format
            // argument; the total and paid amounts share one format, while the coupon discount
            // uses its own.
            this.priceTv.setText(getResources().getString(R.string.cli_money_unit, new Object[]{onlineOrderInfo.getProduct_total_money()}));
            this.downTv.setText(getResources().getString(R.string.cli_down_money_unit, new Object[]{onlineOrderInfo.getCoupon_money()}));
            this.realTv.setText(getResources().getString(R.string.cli_money_unit, new Object[]{onlineOrderInfo.getPay_money()}));
        }
    }
}

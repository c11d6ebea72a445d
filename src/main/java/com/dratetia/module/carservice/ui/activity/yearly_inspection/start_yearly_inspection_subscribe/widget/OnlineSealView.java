/*
 * Shows the online-seal option of the inspection page: the service fee, a tip line, the required
 * papers, a coupon picker and the payment channels, all filled from an order info. A coupon choice
 * is reported to the page through SubscribeController, which first marks this option as chosen and
 * then passes on the coupon summary. The page also wires in a shared subtotal view and can ask the
 * payment channels to refresh.
 */
package com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.InspectionOrderInfo;
import com.dratetia.module.carservice.bean.PaymentSummary;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.SubscribeController;
import cn.branonex.analytics.Analytics;
import com.dratetia.module.carservice.widget.CLCSPaymentChannelsView;
import com.dratetia.module.carservice.widget.CLCSPreferentialView;
import com.dratetia.module.carservice.widget.CLCSSubtotalView;

/**
 * 免检盖章办理View
 */
public class OnlineSealView extends LinearLayout {
    private InspectionOrderInfo subscribeInfo;
    private TextView serviceMoneyText;
    private CLCSPreferentialView preferentialView;
    private CLCSPaymentChannelsView paymentChannelsView;
    private TextView tipText;
    private TextView papersDescText;
    /**
     * Starts as an empty summary, so submitSubscription has a value to send before any coupon is
     * picked.
     */
    private PaymentSummary selectedPreferential = new PaymentSummary();

    public OnlineSealView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.clcs_widget_inspection_start_online_seal, this, true);
        serviceMoneyText = findViewById(R.id.tv_service_money);
        tipText = findViewById(R.id.tv_tip);
        papersDescText = findViewById(R.id.papers_desc);
        preferentialView = findViewById(R.id.preferential);
        paymentChannelsView = findViewById(R.id.clcs_payment_channels);
        // Links the coupon picker to the payment channels view. Both come from the layout inflated
        // just above.
        preferentialView.setPaymentChannelsView(paymentChannelsView);
    }

    public void setDataToView(InspectionOrderInfo subscribeInfo) {
        this.subscribeInfo = subscribeInfo;

        tipText.setText(Html.fromHtml("<font color='#4F91F3'>1个工作日</font>极速办理，资料回寄<font color='#4F91F3'>全国包邮</font>"));

        //服务费
        if (TextUtils.isEmpty(subscribeInfo.inspection_seal_money) || TextUtils.equals("0", subscribeInfo.inspection_seal_money)) {
            serviceMoneyText.setText("该车牌暂不支持年检");
        } else {
            serviceMoneyText.setText(String.format("¥%s", subscribeInfo.inspection_seal_money));
        }
        //优惠券
        preferentialView.setOnPreferentialSelectedListener(this::onPreferentialSelected);
        // The subtotal handed to the coupon picker falls back to 0 when the fee is empty or not a
        // number, e.g. "120" gives 120.0, and "abc" gives 0 after the stack trace is printed.
        double subtotal = 0;
        try {
            if (!TextUtils.isEmpty(subscribeInfo.inspection_seal_money)) {
                subtotal = Double.parseDouble(subscribeInfo.inspection_seal_money);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        papersDescText.setText("行驶证正副本照片、交强险副本照片");


        preferentialView.bind(46, 13, subtotal, null, 1);

        // The click handler captures this call's subscribeInfo, so each rebind installs a handler
        // that uses the newer data.
        findViewById(R.id.tv_intro_example).setOnClickListener(v -> onExampleClick(subscribeInfo, v));
    }

    private void onPreferentialSelected(PaymentSummary paymentSummary) {
        selectedPreferential = paymentSummary;
        // Each coupon choice is forwarded at once, so the page always holds the latest selection.
        submitSubscription();
    }

    private static void onExampleClick(InspectionOrderInfo subscribeInfo, View v) {
        Analytics.logEvent(v.getContext(), "708_nianjian3.0", "免检盖章需邮寄资料问号总点击");
        // Type 2 selects the paper-copy examples in IntroDialog.
        new IntroDialog(v.getContext(), 2, subscribeInfo).show();
    }

    /**
     * The flag goes first and the coupon second, so the page learns that this option is chosen
     * before it sees the summary. Both calls go to whichever controller getInstance returns at
     * that moment.
     */
    public void submitSubscription() {
        SubscribeController.getInstance().notifyFlagChanged(true);
        SubscribeController.getInstance().notifyPreferentialChanged(selectedPreferential);
    }

    /**
     * A null view is ignored, and the channels keep any subtotal view set earlier.
     */
    public void setSubtotalView(CLCSSubtotalView subtotalView) {
        if (subtotalView == null) {
            return;
        }
        paymentChannelsView.setSubtotalView(subtotalView);
    }

    public void refreshPaymentChannels() {
        paymentChannelsView.openChannelDetail();
    }
}

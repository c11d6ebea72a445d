/*
 * Bottom-anchored dialog that shows the amount and up to four payment channels, and reports the
 * user's choice to a ChannelSelectListener. The caller sets the amount, the per-channel enabled
 * flags and the listener before show(), because onCreate reads them once in initViews. Tapping a
 * channel notifies the listener and switches the dialog to a loading state, setting paying. After
 * that a back press must be repeated within two seconds to cancel, while before it one press
 * cancels at once.
 */
package com.dratetia.clpay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratetia.clpay.R;
import com.dratetia.clpay.listener.ChannelSelectListener;
import com.dratetia.clpay.sdk.PayType;

/**
 * 选择支付方式窗口
 */
public class PayChannelSelectDialog extends Dialog implements View.OnClickListener {

    /**
     * Shown as "¥ <amount>"; if setAmount was never called it is null and String.format prints
     * "null".
     */
    private String amount;
    private ChannelSelectListener listener;
    /**
     * Application context, used only for the Toast in showExitHint.
     */
    private Context appContext;

    /**
     * Starting at 0 makes the first back press while paying always show the hint, since now - 0 is
     * far above 2000.
     */
    private long lastBackTime = 0;   //上次按返回键的时间
    /**
     * Set true only by showLoading and never reset here; it switches onBackPressed from immediate
     * cancel to the two-press rule.
     */
    private boolean paying;
    /**
     * The enabled flags default to false and are read only in initViews during onCreate, so
     * changing them after the first show does not change which rows are visible.
     */
    private boolean alipayEnabled;
    private boolean baiduEnabled;
    private boolean wechatEnabled;
    private boolean ywtEnabled;


    public PayChannelSelectDialog(Context context, int theme) {
        super(context, theme);
        appContext = context.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clpay_view_payway_select);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Makes the window full width, as tall as its content, and pinned to the bottom of the
        // screen.
        if (lp != null) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        initViews();
    }

    private void initViews() {
        TextView describeView = (TextView) findViewById(R.id.clpay_payway_describe);
        // The amount is read here in onCreate, which is why setAmount must come before show().
        describeView.setText(String.format("¥ %s", amount));

        LinearLayout alipayLayout = (LinearLayout) findViewById(R.id.clpay_payway_select_alipay);
        LinearLayout wechatLayout = (LinearLayout) findViewById(R.id.clpay_payway_select_wechat);
        LinearLayout baiduLayout = (LinearLayout) findViewById(R.id.clpay_payway_select_baidu);
        LinearLayout ywtLayout = (LinearLayout) findViewById(R.id.clpay_payway_select_ywt);

        Button button = (Button) findViewById(R.id.clpay_payway_select_cancel);

        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        baiduLayout.setOnClickListener(this);
        button.setOnClickListener(this);
        ywtLayout.setOnClickListener(this);

        if (!alipayEnabled) {
            alipayLayout.setVisibility(View.GONE);
        }
        if (!wechatEnabled) {
            wechatLayout.setVisibility(View.GONE);
        }
        if (!baiduEnabled) {
            baiduLayout.setVisibility(View.GONE);
        }
        if (!ywtEnabled) {
            ywtLayout.setVisibility(View.GONE);
        }
        // The "no way" tip shows only when no payment channel is enabled.
        if (!alipayEnabled && !wechatEnabled && !baiduEnabled && !ywtEnabled) {
            findViewById(R.id.clpay_payway_select_noway_tips).setVisibility(View.VISIBLE);
        }
    }

    /**
     * onClick and cancelPayment call the listener without a null check, so it must be set before
     * the user can tap or press back.
     */
    public void setListener(ChannelSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 设置金额(必须在show()方法之前调用)
     *
     * @param amount 金额
     */
    public void setAmount(String amount) {
        // Null or empty input becomes "0"; otherwise surrounding spaces are trimmed, e.g. " 12.50
        // " becomes "12.50".
        if (!TextUtils.isEmpty(amount)) {
            this.amount = amount.trim();
        } else {
            this.amount = "0";
        }
    }

    /**
     * 设置支付宝支付生效
     *
     * @param alipayEnabled 是否生效
     */
    public void setAlipayEnabled(boolean alipayEnabled) {
        this.alipayEnabled = alipayEnabled;
    }

    /**
     * 设置微信支付生效
     *
     * @param wechatEnabled 是否生效
     */
    public void setWechatEnabled(boolean wechatEnabled) {
        this.wechatEnabled = wechatEnabled;
    }

    /**
     * 设置百度支付生效
     *
     * @param baiduEnabled 是否生效
     */
    public void setBaiduEnabled(boolean baiduEnabled) {
        this.baiduEnabled = baiduEnabled;
    }

    /**
     * 设置一网通支付生效
     *
     * @param ywtEnabled 是否生效
     */
    public void setYwtEnabled(boolean ywtEnabled) {
        this.ywtEnabled = ywtEnabled;
    }

    /**
     * 显示loading界面
     */
    public void showLoading() {
        // INVISIBLE rather than GONE keeps the main layout's space, so the dialog keeps its height
        // while the progress bar shows.
        this.findViewById(R.id.clpay_payway_main_layout).setVisibility(View.INVISIBLE);
        this.findViewById(R.id.clpay_loading_progressBar).setVisibility(View.VISIBLE);
        paying = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each channel row maps to one PayType; the listener is told first, then loading starts.
        // The cancel button notifies and dismisses at once, with no two-press hint.
        if (id == R.id.clpay_payway_select_alipay) {
            listener.onChannelSelected(PayType.ALIPAY);
            showLoading();
        } else if (id == R.id.clpay_payway_select_wechat) {
            listener.onChannelSelected(PayType.WECHAT);
            showLoading();
        } else if (id == R.id.clpay_payway_select_baidu) {
            listener.onChannelSelected(PayType.BAIDU);
            showLoading();
        } else if (id == R.id.clpay_payway_select_ywt) {
            listener.onChannelSelected(PayType.YWT);
            showLoading();
        } else if (id == R.id.clpay_payway_select_cancel) {
            listener.onCancel();
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (paying) {
            showExitHint();
        } else {
            cancelPayment();
        }
    }

    /**
     * 显示停止支付的提示
     */
    private void showExitHint() {
        long now = System.currentTimeMillis();
        // Example: a press at now=10000 with lastBackTime 0 shows the hint and stores 10000; a
        // press at 11500 differs by 1500 and cancels; a press at 12500 would differ by 2500, show
        // the hint again and restart the window.
        if (now - lastBackTime > 2000) {     //两秒内再次按返回键才取消支付, 否则只提示
            Toast.makeText(appContext, "是否取消支付？", Toast.LENGTH_SHORT).show();
            lastBackTime = now;
        } else {
            cancelPayment();
        }
    }

    /**
     * 取消支付
     */
    private void cancelPayment() {
        // The listener is notified before the dialog is dismissed.
        listener.onCancel();
        dismiss();
    }
}

/*
 * Shows a bottom-anchored dialog for picking a payment method and reports the user's choices to a
 * PayWayListener. onCreate sizes the window, switches to the loading state and then binds the
 * views. Each method row, the cancel button, the balance row and the refund text send their clicks
 * to onClick, which turns the view id into a listener callback. Rows whose enabled flag is false
 * are hidden. Picking a method returns the dialog to the loading state. While loading, the back
 * key must be pressed twice within two seconds to cancel.
 */
package com.dratetia.clpay.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dratetia.clpay.R;
import com.dratetia.clpay.listener.PayWayListener;
import com.dratetia.clpay.sdk.PayType;

public class PayWaySelectDialog extends Dialog implements View.OnClickListener {

    private PayWayListener listener;

    private TextView refundText;
    private TextView balanceText;
    private View walletDivider;
    private TextView shouldPayText;
    private CheckBox balanceCheckBox;
    private LinearLayout shouldPayLayout;
    private LinearLayout balanceLayout;
    TextView wechatText;
    TextView alipayText;
    TextView baiduText;
    TextView ywtText;
    TextView upmpText;
    private String amount;

    /**
     * Per-method visibility flags, read only in bindViews: a false flag hides that row, so
     * changing them after onCreate does not affect the rows already shown.
     */
    private boolean wechatEnabled;
    private boolean alipayEnabled;
    private boolean baiduEnabled;
    private boolean ywtEnabled;
    private boolean upmpEnabled;
    /**
     * Set by showLoading; onBackPressed reads it to decide whether back needs a second press.
     */
    private boolean loading;
    private Context appContext;

    /**
     * 记录上一次点击回退按钮的时间
     */
    private long lastBackTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clpay_view_payway_vertical_select);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }

        // Runs after setContentView because both calls look up views in the inflated layout.
        showLoading();
        bindViews();
    }

    private void bindViews() {

        ((TextView) findViewById(R.id.clpay_payway_describe)).setText(String.format("¥ %s", amount));
        LinearLayout alipay = (LinearLayout) findViewById(R.id.clpay_payway_select_alipay);
        LinearLayout wechat = (LinearLayout) findViewById(R.id.clpay_payway_select_wechat);
        LinearLayout baidu = (LinearLayout) findViewById(R.id.clpay_payway_select_baidu);
        LinearLayout ywt = (LinearLayout) findViewById(R.id.clpay_payway_select_ywt);
        LinearLayout upmp = (LinearLayout) findViewById(R.id.clpay_payway_select_upmp);
        Button selectCancel = (Button) findViewById(R.id.clpay_payway_select_cancel);
        refundText = (TextView) findViewById(R.id.tv_clpay_refund);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        balanceCheckBox = (CheckBox) findViewById(R.id.cb_balance);
        walletDivider = (View) findViewById(R.id.wallet_divider);
        shouldPayLayout = (LinearLayout) findViewById(R.id.ll_should_pay);
        shouldPayText = (TextView) findViewById(R.id.tv_should_pay);
        balanceLayout = (LinearLayout) findViewById(R.id.clpay_payway_select_balance);
        alipayText = (TextView) findViewById(R.id.tv_alipay_content);
        baiduText = (TextView) findViewById(R.id.tv_baidu_content);
        wechatText = (TextView) findViewById(R.id.tv_wechat_content);
        ywtText = (TextView) findViewById(R.id.tv_ywt_content);
        upmpText = (TextView) findViewById(R.id.tv_upmp_content);

        // Every clickable view shares this dialog as its listener, so onClick must tell them apart
        // by view id.
        alipay.setOnClickListener(this);
        wechat.setOnClickListener(this);
        baidu.setOnClickListener(this);
        selectCancel.setOnClickListener(this);
        ywt.setOnClickListener(this);
        upmp.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        refundText.setOnClickListener(this);
        // GONE rather than INVISIBLE, so the remaining rows close up with no gaps.
        if (!alipayEnabled) {
            alipay.setVisibility(View.GONE);
        }
        if (!wechatEnabled) {
            wechat.setVisibility(View.GONE);
        }
        if (!baiduEnabled) {
            baidu.setVisibility(View.GONE);
        }
        if (!ywtEnabled) {
            ywt.setVisibility(View.GONE);
        }
        if (!upmpEnabled) {
            upmp.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        // INVISIBLE keeps the main layout's space, so the wrap-content window keeps its height
        // while the progress bar shows.
        findViewById(R.id.clpay_payway_main_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.clpay_loading_progressBar).setVisibility(View.VISIBLE);
        loading = true;
    }

    @Override
    public void onClick(View v) {
        // Ids that match no branch are ignored.
        int id = v.getId();
        // Each method row notifies the listener, when one is set, and then shows loading rather
        // than dismissing, so the dialog stays up while payment starts; the upmp row reports
        // PayType.UNION.
        if (id == R.id.clpay_payway_select_alipay) {
            if (listener != null) {
                listener.onPayTypeSelected(PayType.ALIPAY);
            }
            showLoading();
        } else if (id == R.id.clpay_payway_select_wechat) {
            if (listener != null) {
                listener.onPayTypeSelected(PayType.WECHAT);
            }
            showLoading();
        } else if (id == R.id.clpay_payway_select_baidu) {
            if (listener != null) {
                listener.onPayTypeSelected(PayType.BAIDU);
            }
            showLoading();
        } else {
            if (id == R.id.clpay_payway_select_ywt) {
                if (listener != null) {
                    listener.onPayTypeSelected(PayType.YWT);
                }
                showLoading();
            } else if (id == R.id.clpay_payway_select_upmp) {
                if (listener != null) {
                    listener.onPayTypeSelected(PayType.UNION);
                }
                showLoading();
            }else if (id == R.id.clpay_payway_select_cancel) {
                if (listener != null) {
                    listener.onCancel();
                }
                this.dismiss();
            }else if (id == R.id.clpay_payway_select_balance) {
                if (listener != null) {
                    listener.onBalanceSelected();
                }
            }else if (id == R.id.tv_clpay_refund) {
                // Asks for confirmation first: only the positive button calls onRefundConfirmed,
                // and the negative button just closes the alert.
                new AlertDialog.Builder(v.getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setTitle("转到余额")
                        .setMessage("余额只能消费，无法退款。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.onRefundConfirmed();
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // While loading, back goes through the two-press guard; otherwise one press cancels at
        // once.
        if (loading) {
            handleBackPress();

        } else {
            cancelPayment();
        }

    }

    /**
     * 两次按返回键才结束
     */
    private void handleBackPress() {

        // Example: with lastBackTime at 0, a press at t=10000 gives a difference above 2000, so it
        // shows the toast and stores 10000. A press at 11500 (difference 1500) cancels. A press at
        // 12500 instead shows the toast again and restarts the window. A gap of exactly 2000 ms
        // counts as the second press.
        if (System.currentTimeMillis() - lastBackTime > 2000L) {
            Toast.makeText(getContext(), "是否取消支付？", Toast.LENGTH_SHORT).show();
            lastBackTime = System.currentTimeMillis();
        } else {
            cancelPayment();
        }
    }

    /**
     * 取消支付
     */
    private void cancelPayment() {

        // Same cancel path as the cancel button: notify the listener if one is set, then dismiss.
        if (listener != null) {
            listener.onCancel();
        }

        this.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Protected, so only subclasses or classes in this package can create the dialog.
     */
    protected PayWaySelectDialog(Context context) {
        super(context);
    }
}

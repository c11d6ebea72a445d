/*
 * Shows a bottom-anchored payment dialog whose method rows are built from a PayChannel list, and
 * manages the wallet balance and the refund-to-balance option. Callers set amount, channels and
 * useBalance before the dialog is created, because bindViews reads them. setBalance touches bound
 * views, so it works only after onCreate. renderChannels adds one ChannelItemView per channel but
 * skips an ANDROIDPAY channel until PayState.callback exists; in that case bindViews fetches pay
 * info and renders again on the main thread. Row clicks, cancel, balance and refund actions all
 * reach the PayWayListener, and getSelectedBalance reports how much balance the checkbox deducts.
 */
package com.dratetia.clpay.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratetia.clpay.R;
import com.dratetia.clpay.model.DiscountInfoEvent;
import com.dratetia.clpay.data.DiscountInfo;
import com.dratetia.clpay.data.PayChannel;
import com.dratetia.clpay.data.PayConfig;
import com.dratetia.clpay.data.order.PayApi;
import com.dratetia.clpay.listener.PayInfoCallback;
import com.dratetia.clpay.listener.PayWayListener;
import com.dratetia.clpay.order.PayInfoFetcher;
import com.dratetia.clpay.order.PayLog;
import com.dratetia.clpay.sdk.PayState;
import com.dratetia.clpay.sdk.PayType;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.List;

public class PayWaySelectNewDialog extends Dialog implements View.OnClickListener {

    private PayWayListener listener;
    private LinearLayout channelsLayout;
    private TextView refundText;
    private TextView balanceText;
    private View walletDivider;
    private TextView shouldPayText;
    private CheckBox balanceCheckBox;
    private LinearLayout shouldPayLayout;
    private LinearLayout balanceLayout;
    TextView wechatContent;
    TextView alipayContent;
    TextView baiduContent;
    TextView ywtContent;
    TextView upmpContent;
    private String amount;

    private boolean loading;
    private boolean useBalance = false;
    private String refundAmount;
    private String balance;
    private Context appContext;
    /**
     * Main-looper handler, so results from the pay-info callback update views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Null or empty makes renderChannels a no-op and stops loadPayInfo from posting the discount
     * event.
     */
    List<PayChannel> channels;
    /**
     * 记录上一次点击回退按钮的时间
     */
    private long lastBackTime = 0L;

    public PayWaySelectNewDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The application context is used for the item views, the toast and the pay-info fetch.
        this.appContext = context.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clpay_view_payway_vertical_select_new);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }

        // The main layout stays hidden until hideLoading is called.
        showLoading();
        bindViews();
    }

    private void bindViews() {

        ((TextView) findViewById(R.id.clpay_payway_describe)).setText(String.format("¥ %s", amount));
        channelsLayout = findViewById(R.id.ll_channels);
        Button selectCancel = findViewById(R.id.clpay_payway_select_cancel);
        refundText = findViewById(R.id.tv_clpay_refund);
        balanceText = findViewById(R.id.tv_balance);
        balanceCheckBox = findViewById(R.id.cb_balance);
        walletDivider = findViewById(R.id.wallet_divider);
        shouldPayLayout = findViewById(R.id.ll_should_pay);
        shouldPayText = findViewById(R.id.tv_should_pay);
        balanceLayout = findViewById(R.id.clpay_payway_select_balance);
        alipayContent = findViewById(R.id.tv_alipay_content);
        baiduContent = findViewById(R.id.tv_baidu_content);
        wechatContent = findViewById(R.id.tv_wechat_content);
        ywtContent = findViewById(R.id.tv_ywt_content);
        upmpContent = findViewById(R.id.tv_upmp_content);


        // Hiding the row also hides the checkbox, divider and should-pay line and unchecks the
        // box, so getSelectedBalance returns "0".
        if (useBalance) {
            balanceLayout.setVisibility(View.VISIBLE);
        } else {
            balanceLayout.setVisibility(View.GONE);
            setBalanceVisible(false);
        }

        // Only the cancel button is wired here; the balance row and refund text get their
        // listeners in setBalance, depending on the amounts.
        selectCancel.setOnClickListener(this);


        // 渠道列表中有尚未就绪的渠道时，拉取支付信息后重新渲染
        if (renderChannels()) {
            // A true result means an ANDROIDPAY channel was skipped. The fetched PayConfig is not
            // used directly: if PayState.callback is still null nothing is redrawn, otherwise
            // renderChannels, which now reads PayState.callback, is posted to the main looper.
            PayInfoFetcher.querySEPayInfo(appContext, new PayInfoCallback() {
                @Override
                public void onResultPayInfo(PayConfig payConfig) {
                    if (PayState.callback == null) {
                        return;
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            renderChannels();
                        }
                    });
                }
            });
        }
    }

    public void setListener(PayWayListener listener) {
        this.listener = listener;
    }

    public void setAmount(String amount) {
        // Null or empty becomes "0", anything else is trimmed, e.g. " 12.50 " becomes "12.50".
        // setBalance later parses the value as a double.
        if (!TextUtils.isEmpty(amount)) {
            this.amount = amount.trim();
        } else {
            this.amount = "0";
        }
    }
    public void loadPayInfo(String orderId){
        // With no order id, no request is made.
        if (TextUtils.isEmpty(orderId)){
            return;
        }
        new PayApi().requestOrderById(orderId, new PayApi.PayApiCallback() {
            @Override
            public void onSuccess(DiscountInfo discountInfo) {
                // The discount result is posted on the default EventBus only when channels are
                // set; failures are ignored.
                if (channels == null || channels.size() == 0) {
                    return;
                }

                EventBus.getDefault().post(new DiscountInfoEvent(discountInfo));
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    public void setChannels(List<PayChannel> channels) {
        this.channels = channels;
    }

    public void showLoading() {
        findViewById(R.id.clpay_payway_main_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.clpay_loading_progressBar).setVisibility(View.VISIBLE);
        this.loading = true;
    }

    public void hideLoading() {
        // Clearing loading makes one back press cancel at once.
        findViewById(R.id.clpay_payway_main_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.clpay_loading_progressBar).setVisibility(View.INVISIBLE);
        this.loading = false;
    }

    private boolean renderChannels() {
        if (channels == null || channels.size() == 0) {
            return false;
        }

        // Clears earlier rows so a second render does not add duplicates.
        channelsLayout.removeAllViews();
        boolean isContainsDev = false;
        for (final PayChannel channel : channels) {
            // Channels are matched by the string form of their payment type.
            if (TextUtils.equals(channel.payment.toString(), PayType.ANDROIDPAY.toString())) {
                if(PayState.callback == null){
                    isContainsDev = true;
                    continue;
                }

                // Writes orderType and content into the shared PayChannel object, so later renders
                // and other holders of the list see these values.
                channel.message = PayState.callback.orderType;
                channel.content = PayState.callback.content;
                isContainsDev = false;
            }
            final ChannelItemView itemView = new ChannelItemView(appContext);
            itemView.setDataToView(channel);

            // Each row reports its own channel.payment and then shows loading; the channel is
            // final so the anonymous listener can capture it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPayTypeSelected(channel.payment);
                    }
                    showLoading();
                }
            });
            channelsLayout.addView(itemView);
        }
        // The flag reflects only the last ANDROIDPAY entry seen. Example: [ALIPAY, ANDROIDPAY]
        // with no PayState.callback returns true, and that ANDROIDPAY row is skipped; once the
        // callback exists it returns false and the row is added.
        return isContainsDev;
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The balance row reaches this handler only when setBalance found that the balance covers
        // the amount.
        if (id == R.id.clpay_payway_select_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
            this.dismiss();
        }else if (id == R.id.clpay_payway_select_balance) {
            if (listener != null) {
                listener.onBalanceSelected();
            }
        }else if (id == R.id.tv_clpay_refund) {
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
    @Override
    public void onBackPressed() {

        // While loading, back needs two presses; otherwise it cancels at once.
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

        // Example: a press at t=10000 after lastBackTime 0 shows the toast; a press at 11500 (1500
        // ms later) cancels, while one at 12500 shows the toast again.
        if (System.currentTimeMillis() - lastBackTime > 2000L) {
            Toast.makeText(appContext, "是否取消支付？", Toast.LENGTH_SHORT).show();
            lastBackTime = System.currentTimeMillis();
        } else {
            cancelPayment();
        }
    }

    /**
     * 取消支付
     */
    private void cancelPayment() {

        // Notifies the listener before dismissing, the same as the cancel button.
        if (listener != null) {
            listener.onCancel();
        }

        this.dismiss();
    }

    /**
     * Read only in bindViews, so set it before the dialog is first shown.
     */
    public void setUseBalance(Boolean useBalance) {
        this.useBalance = useBalance;
    }

    /**
     * Uses views bound in onCreate, so call it only after the dialog has been shown. Both texts
     * are set before the visibility checks.
     */
    public void setBalance(final String balance,String refundAmount) {
        this.balance = balance;
        this.refundAmount = refundAmount;
        balanceText.setText(String.format("钱包余额抵扣\n余额 ¥%s", balance));
        refundText.setText(String.format("你有退款金额 ¥ %s  点击转化成余额", refundAmount));

        // The refund line is shown and clickable only for a non-empty value other than the exact
        // string "0"; "0.00" fails that string test and is still shown.
        if (!TextUtils.isEmpty(refundAmount) && !TextUtils.equals(refundAmount, "0")) {
            refundText.setVisibility(View.VISIBLE);
            refundText.setOnClickListener(this);
        } else {
            refundText.setVisibility(View.GONE);
        }
        // The same string test as for refund: an empty balance or "0" falls to the else branch,
        // which dims the row to 0.4 alpha and makes it unclickable.
        if (!TextUtils.isEmpty(balance) && !TextUtils.equals(balance, "0")) {
            balanceLayout.setAlpha(1f);
            try {
                /*
                金额 > 余额，则可勾选余额抵扣，勾选时显示还需支付的金额
                金额 <= 余额，则点击余额项直接用钱包支付
                 */

                if (Double.parseDouble(amount) > Double.parseDouble(balance)) {
                    // When the amount exceeds the balance, checking the box shows what remains to
                    // pay. Example: amount "100" and balance "30.5" give 69.5, formatted as
                    // "69.50".
                    balanceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            if (isChecked) {
                                // 选中
                                shouldPayLayout.setVisibility(View.VISIBLE);
                                double p = Double.parseDouble(amount) - Double.parseDouble(balance);
                                String aString = new DecimalFormat("0.00").format(p);
                                shouldPayText.setText(String.format("¥ %s", aString));
                            } else {
                                shouldPayLayout.setVisibility(View.GONE);
                            }
                        }
                    });

                    // The listener is attached first, so if the box was unchecked,
                    // setBalanceVisible(true)'s setChecked fires it and fills the should-pay text.
                    if (useBalance){
                        setBalanceVisible(true);
                    }else {
                        setBalanceVisible(false);
                    }

                } else {
                    // When the balance covers the amount, the row becomes a full wallet payment:
                    // it is clickable and goes to onBalanceSelected, and the checkbox stays
                    // hidden.
                    balanceText.setText(String.format("钱包支付\n余额 ¥%s", balance));
                    balanceLayout.setClickable(true);
                    balanceLayout.setOnClickListener(this);
                    setBalanceVisible(false);
                }
            } catch (NumberFormatException e) {
                // If amount or balance fails to parse, the balance option is hidden and unchecked,
                // so getSelectedBalance returns "0".
                e.printStackTrace();
                balanceLayout.setVisibility(View.GONE);
                balanceCheckBox.setChecked(false);
                PayLog.error("钱包数据强制转换异常！");
            }

        } else {
            balanceLayout.setAlpha(0.4f);
            balanceLayout.setClickable(false);
            balanceText.setText(String.format("钱包支付\n余额 ¥%s", balance));
            setBalanceVisible(false);
        }
    }

    /**
     * 控制balanceCheckbox显示隐藏
     */
    public void setBalanceVisible(boolean visible) {
        // Showing also checks the box and hiding unchecks it, so visibility and the deducted
        // balance change together.
        if (visible) {
            balanceCheckBox.setVisibility(View.VISIBLE);
            walletDivider.setVisibility(View.VISIBLE);
            shouldPayLayout.setVisibility(View.VISIBLE);
            balanceCheckBox.setChecked(true);
        } else {
            balanceCheckBox.setVisibility(View.GONE);
            walletDivider.setVisibility(View.GONE);
            shouldPayLayout.setVisibility(View.GONE);
            balanceCheckBox.setChecked(false);
        }
    }

    /**
     * 勾选了余额抵扣传递的是金额，未勾选传递的是 0 就行了
     */
    public String getSelectedBalance() {
        // Looks up the checkbox by id and returns the raw balance string when it is checked, e.g.
        // "30.5", otherwise "0".
        if (((CheckBox) findViewById(R.id.cb_balance)).isChecked()) {
            return balance;
        }
        return "0";
    }

    @Override
    public void show() {
        super.show();
    }
}

/*
 * Runs one payment session from order checks to handing a payment to a channel. prepare stores a
 * PayRequest, and pay or resumePay must come after it, because both read payTask straight away.
 * dispatchPay checks the activity, the order and the amount, then either opens the pay-way dialog
 * (no channel given) or goes straight to a channel. The network steps (SMS verification, wallet
 * lookup, refund conversion, submit) are chained Retrofit callbacks that share the instance fields
 * for activity, order, listener, dialogs and the SMS token. Each callback returns early once
 * activity is null. reset() nulls activity, so any response that arrives after the session ended
 * is dropped.
 */
package com.dratetia.clpay.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dratetia.clpay.R;
import com.dratetia.clpay.api.PayService;
import com.dratetia.clpay.order.PayLog;
import com.dratetia.clpay.order.PayOrder;
import com.dratetia.clpay.order.PayOrderInfo;
import com.dratetia.clpay.order.PayParamsBuilder;
import com.dratetia.clpay.order.BaseResponse;
import com.dratetia.clpay.order.RefundQueryResponse;
import com.dratetia.clpay.order.SmsCodeResponse;
import com.dratetia.clpay.model.FlagHolder;
import com.dratetia.clpay.listener.CaptchaCallback;
import com.dratetia.clpay.listener.PayListener;
import com.dratetia.clpay.listener.PayWayListener;
import com.dratetia.clpay.view.PayWaySelectNewDialog;
import com.dratetia.clpay.view.VerificationCodeDialog;
import com.dratetia.support.http.ApiClient;
import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayLauncher {
    /**
     * PAY_ING is set by pay(PayType, boolean) and PAY_NOR by resumePay. Only PAY_ING makes
     * pay(PayType, String, String) show its own progress dialog. reset() does not touch this
     * field.
     */
    private int payState = PAY_NOR;

    private static final int PAY_NOR = 0;

    private static final int PAY_ING = 1;

    private PayListener payListener;
    private ProgressDialog progressDialog;
    private PayWaySelectNewDialog codeDialog;
    private VerificationCodeDialog smsDialog;

    private PayChannel payChannel;

    private Activity activity;
    private PayOrder order;

    /**
     * Bound to the main looper. The only use is the removeCallbacks call in reset().
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private PayRequest payTask;

    /*验证码*/
    private String maskedPhone;
    /**
     * verifyToken and maskedPhone are filled from any SMS response with code "1". verifyToken is
     * later sent as the token on code submission, and maskedPhone is shown in the SMS dialog.
     * reset() leaves both as they are.
     */
    private String verifyToken;

    /**
     * Each call returns a new, independent launcher. No instance is shared.
     */
    public static PayLauncher create() {
        return new PayLauncher();
    }

    /**
     * Replaces any earlier PayRequest on this launcher. The returned object is what pay and
     * resumePay read the mode, activity, params and listener from.
     */
    public PayRequest prepare(Activity activity, String channel, String appId) {
        this.payTask = new PayRequest(this, activity, channel, appId);
        return this.payTask;
    }

    /**
     * Same as the public prepare, but the request is built from a finished order and listener.
     * startPayment uses it.
     */
    protected PayRequest prepare(Activity activity, PayOrder order, PayListener listener) {
        this.payTask = new PayRequest(this, activity, order, listener);
        return this.payTask;
    }

    public void pay(PayType payType) {
        pay(payType, false);
    }

    /**
     * The PayState values are static, so they are set before dispatch and outlive this launcher.
     * payState becomes PAY_ING, so a later submit in this flow shows a progress dialog.
     */
    public void pay(PayType payType, boolean hasAuth) {
        PayState.setPayMode(2);
        PayState.setOverrideMode(this.payTask.getMode());
        payState = PAY_ING;

        // This early return sets payState back to PAY_NOR but never calls reset(), so the session
        // fields stay as they were.
        if (this.payTask.getMode() == 2 && TextUtils.equals(payType.toString(), PayType.YWT.toString())) {
            PayListener listener = this.payTask.getListener();
            if (listener != null) {
                listener.onError(PayErrorCode.PAYCHANNEL.getCode(), PayErrorCode.PAYCHANNEL.toString());
            }
            PayLog.error("不支持一网通支付");
            payState = PAY_NOR;
            return;
        }

        dispatchPay(this.payTask.getActivity(), payType, hasAuth, this.payTask.buildParams(), this.payTask.getListener());
    }

    /**
     * Dialog flow with no preset channel. Because payState is PAY_NOR, submitting from here shows
     * no extra progress dialog, since the pay-way dialog has its own loading view.
     */
    public void resumePay() {
        payState = PAY_NOR;

        PayState.setPayMode(2);
        PayState.setOverrideMode(this.payTask.getMode());

        payWithoutChannel(this.payTask.getActivity(), this.payTask.buildParams(), this.payTask.getListener());
    }

    @Deprecated
    protected void startPayment(Activity activity, PayOrder order, PayListener listener) {
        prepare(activity, order, listener);
        resumePay();
    }

    /**
     * A null payType is what makes dispatchPay open the pay-way dialog instead of a channel.
     */
    private void payWithoutChannel(Activity activity, PayOrder order, PayListener listener) {
        dispatchPay(activity, null, false, order, listener);
    }

    /**
     * The checks run in order: activity, order completeness, then amount. Only after the first two
     * pass are activity, order and listener stored in the fields, so the error paths above report
     * through the passed listener, not the fields.
     */
    private void dispatchPay(Activity activity, PayType payType, boolean hasAuth, PayOrder order, PayListener listener) {
        if (activity == null) {
            if (listener != null) {
                listener.onError(PayErrorCode.NEEDACTIVITY.getCode(), PayErrorCode.NEEDACTIVITY.toString());
            }
            PayLog.error("传入activity不可为空");
            reset();
            return;
        }

        if (order == null || !order.isComplete()) {
            if (listener != null) {
                listener.onError(PayErrorCode.NOPRICE.getCode(), PayErrorCode.NOPRICE.toString());
            }
            PayLog.error("没有任何订单");
            reset();
            return;
        }

        this.payListener = listener;
        this.order = order;
        this.activity = activity;

        try {
            // The amount is parsed from the order's string. For example, "0.00" parses to 0.0 and
            // succeeds at once. If parsing fails, the listener is told and the session is reset.
            final double amount = Double.valueOf(order.getRetIdx());
            // Returns without any network call or dialog. The stored fields stay set because
            // reset() is not called on this path.
            if (amount == 0) {
                if (listener != null) {
                    listener.onSuccess();
                }
                return;
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(PayErrorCode.NOPRICE.getCode(), PayErrorCode.NOPRICE.toString());
            }
            PayLog.error("订单信息有误");
            reset();
            return;
        }

        if (payType == null) {
            showPayDialog();
        } else {
            // An unsupported type only shows a toast and resets. The listener gets no callback
            // here.
            if (!isChannelSupported(payType)) {
                Toast.makeText(activity.getApplicationContext(), "暂不支持百度钱包支付", Toast.LENGTH_SHORT).show();
                reset();
                return;
            }
            // WALLET has no PayChannel. fetchBalance(null) passes a null payType on, so a later
            // submit takes the balance-only branch in submitPayment.
            if (PayType.WALLET.equals(payType)) {
                fetchBalance(null);
            } else {
                choosePayChannel(payType, hasAuth);
            }
        }
    }

    /**
     * There are three ways forward. If the pay-way dialog exists, the selected balance decides:
     * "0" pays at once and anything else goes through SMS verification inside the dialog. With no
     * dialog, hasAuth runs verification with a progress dialog. Otherwise it pays directly.
     */
    private void choosePayChannel(final PayType payType, boolean hasAuth) {
        if (this.activity == null) {
            reset();
            return;
        }
        // createChannel gives null for any type with no case there. That null is turned into the
        // PAYCHANNEL error below.
        this.payChannel = createChannel(payType);
        if (this.payChannel == null) {
            if (payListener != null) {
                payListener.onError(PayErrorCode.PAYCHANNEL.getCode(), PayErrorCode.PAYCHANNEL.toString());
            }
            PayLog.error("支付渠道有误");
            reset();
            return;
        }

        if (codeDialog != null) {
            if (TextUtils.equals(codeDialog.getSelectedBalance(), "0")) {
                pay(payType, null, null);
            } else {
                checkOrder(payType);
            }
        } else if (hasAuth) {
            fetchBalance(payType);
        } else {
            pay(payType, null, null);
        }
    }

    /**
     * Reached from the dialog's confirm action. The null payType makes the resulting submit a
     * balance-only payment.
     */
    private void confirmOrder() {
        if (this.activity == null) {
            reset();
            return;
        }
        checkOrder(null);
    }

    /**
     * Needs codeDialog to be non-null, because it calls showLoading at once. Both callers reach it
     * only while the pay-way dialog exists.
     */
    private void checkOrder(final PayType payType) {
        codeDialog.showLoading();
        final Map<String, String> params = PayParamsBuilder.buildSendSmsParams(null);
        PayService service = ApiClient.createService(PayService.class);
        service.post(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (activity == null) {
                    return;
                }

                // If the user closed the pay-way dialog while the request was in flight, the
                // response is ignored.
                if (!isCodeDialogShowing()) {
                    return;
                }

                String data = response.body();

                if (!TextUtils.isEmpty(data)) {
                    SmsCodeResponse result = new SmsCodeResponse(data);

                    // The ifs all compare the same code, so at most one branch runs. "2631"
                    // submits without SMS, "1" stores the token and opens the SMS dialog, and
                    // "2630" aborts and resets. "9", "10" and "20" only toast and hide the loading
                    // view, so the user can try again from the same dialog.
                    if (TextUtils.equals(result.getCode(), "2631")) {
                        pay(payType, null, null);
                    }

                    if (TextUtils.equals(result.getCode(), "1")) {
                        verifyToken = result.getRetIdx();
                        maskedPhone = result.getMobile();

                        showSmsDialog(payType);
                    }

                    if (TextUtils.equals(result.getCode(), "2630")) {
                        if (payListener != null) {
                            payListener.onAbort();
                        }
                        reset();
                    }

                    if (TextUtils.equals(result.getCode(), "9")) {
                        Toast.makeText(activity, "请求过于频繁，请稍后再试", Toast.LENGTH_SHORT).show();
                        codeDialog.hideLoading();
                    }

                    if (TextUtils.equals(result.getCode(), "10")) {
                        Toast.makeText(activity, "发送短信失败,请重新获取", Toast.LENGTH_SHORT).show();
                        codeDialog.hideLoading();
                    }

                    if (TextUtils.equals(result.getCode(), "20")) {
                        Toast.makeText(activity, "缓存短信失败,请重新获取", Toast.LENGTH_SHORT).show();
                        codeDialog.hideLoading();
                    }
                } else {
                    codeDialog.hideLoading();
                    Toast.makeText(activity, "用户信息校验失败，请检查您的网络连接！", Toast.LENGTH_SHORT).show();
                    PayLog.error("用户信息校验失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (activity == null) {
                    return;
                }
                // The dialog stays open and the session is kept, so a network failure here can be
                // retried.
                codeDialog.hideLoading();
                Toast.makeText(activity, "请检查您的网络连接，或稍后再试！", Toast.LENGTH_SHORT).show();
                PayLog.error("用户信息校验失败");
            }
        });
    }

    /**
     * Sends the same request as checkOrder, but there is no pay-way dialog to show loading in, so
     * a ProgressDialog is used. It needs activity, which dispatchPay has already stored.
     */
    private void fetchBalance(final PayType payType) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在获取余额信息…");
        progressDialog.show();

        Map<String, String> params = PayParamsBuilder.buildSendSmsParams(null);

        PayService service = ApiClient.createService(PayService.class);
        service.post(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (activity == null) {
                    return;
                }
                progressDialog.dismiss();

                String data = response.body();

                if (!TextUtils.isEmpty(data)) {
                    SmsCodeResponse result = new SmsCodeResponse(data);

                    if (TextUtils.equals(result.getCode(), "2631")) {
                        pay(payType, null, null);
                    }

                    if (TextUtils.equals(result.getCode(), "1")) {
                        verifyToken = result.getRetIdx();
                        maskedPhone = result.getMobile();

                        showSmsDialog(payType);
                    }

                    if (TextUtils.equals(result.getCode(), "2630")) {
                        if (payListener != null) {
                            payListener.onAbort();
                        }
                        reset();
                    }

                    // Unlike checkOrder, these codes are reported to the listener as errors,
                    // because there is no dialog left for the user to retry from.
                    if (TextUtils.equals(result.getCode(), "9")) {
                        Toast.makeText(activity, "请求过于频繁，请稍后再试", Toast.LENGTH_SHORT).show();
                        if (payListener != null) {
                            payListener.onError(PayErrorCode.FREQUENTLYREUQEST.getCode(), PayErrorCode.FREQUENTLYREUQEST.toString());
                        }
                    }

                    if (TextUtils.equals(result.getCode(), "10")) {
                        Toast.makeText(activity, "发送短信失败,请重新获取", Toast.LENGTH_SHORT).show();
                        if (payListener != null) {
                            payListener.onError(PayErrorCode.SENDSMSFAILED.getCode(), PayErrorCode.SENDSMSFAILED.toString());
                        }
                    }

                    if (TextUtils.equals(result.getCode(), "20")) {
                        Toast.makeText(activity, "缓存短信失败,请重新获取", Toast.LENGTH_SHORT).show();
                        if (payListener != null) {
                            payListener.onError(PayErrorCode.SAVESMSFAILED.getCode(), PayErrorCode.SAVESMSFAILED.toString());
                        }
                    }
                } else {
                    // An empty body is treated like a failed check and reported as NOUSERDATA.
                    Toast.makeText(activity, "用户信息校验失败，请检查您的网络连接！", Toast.LENGTH_SHORT).show();
                    if (payListener != null) {
                        payListener.onError(PayErrorCode.NOUSERDATA.getCode(), PayErrorCode.NOUSERDATA.toString());
                    }
                    PayLog.error("用户信息校验失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (activity == null) {
                    return;
                }

                progressDialog.dismiss();
                Toast.makeText(activity, "请检查您的网络连接，或稍后再试！", Toast.LENGTH_SHORT).show();
                if (payListener != null) {
                    payListener.onError(PayErrorCode.NOUSERDATA.getCode(), PayErrorCode.NOUSERDATA.toString());
                }

                PayLog.error("用户信息校验失败");
            }
        });
    }

    /**
     * mode "1" comes from the resend action and "2" from the voice action in showSmsDialog. The
     * mode picks both the request parameters and the toast text.
     */
    private void sendVerifyCode(final PayType payType, final String mode) {
        final Map<String, String> params = PayParamsBuilder.buildSendSmsParams(mode);
        PayService service = ApiClient.createService(PayService.class);
        service.post(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (activity == null) {
                    return;
                }

                String data = response.body();

                if (!TextUtils.isEmpty(data)) {
                    SmsCodeResponse result = new SmsCodeResponse(data);

                    if (TextUtils.equals(result.getCode(), "2631")) {
                        pay(payType, null, null);
                    }

                    if (TextUtils.equals(result.getCode(), "1")) {
                        if (TextUtils.equals("1", mode)) {
                            Toast.makeText(activity, "短信已发送", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "语音验证码已发送，请留意来电", Toast.LENGTH_SHORT).show();
                        }
                        // Each resend replaces the token, so the next code submission uses the
                        // most recent one.
                        verifyToken = result.getRetIdx();
                        maskedPhone = result.getMobile();
                    }

                    if (TextUtils.equals(result.getCode(), "2630")) {
                        if (payListener != null) {
                            payListener.onAbort();
                        }
                        reset();
                    }

                    if (TextUtils.equals(result.getCode(), "9")) {
                        Toast.makeText(activity, "请求过于频繁，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    if (TextUtils.equals(result.getCode(), "10")) {
                        Toast.makeText(activity, "发送短信失败,请重新获取", Toast.LENGTH_SHORT).show();
                    }

                    if (TextUtils.equals(result.getCode(), "20")) {
                        Toast.makeText(activity, "缓存短信失败,请重新获取", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "用户信息校验失败，请检查您的网络连接！", Toast.LENGTH_SHORT).show();
                    PayLog.error("用户信息校验失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (activity == null) {
                    return;
                }

                Toast.makeText(activity, "请检查您的网络连接，或稍后再试！", Toast.LENGTH_SHORT).show();
                PayLog.error("用户信息校验失败");
            }
        });
    }

    /**
     * Public entry that SMS submission and the code branches use. token and code are null when no
     * verification happened. payType is null for a balance-only payment.
     */
    public void pay(final PayType payType, final String token, final String code) {
        if (payState == PAY_ING) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("正在获取支付信息..");
            progressDialog.show();
        }

        // In direct-pay mode a lock request goes first. submitPayment runs whether the lock call
        // succeeds or fails, and the lock response is not read.
        if (!PayState.isDirectPay()) {
            submitPayment(payType, token, code);
        } else {
            Map<String, String> params = PayParamsBuilder.buildLockParams(PayState.getPayMode(), payType, this.order.getCaptcha());
            PayService service = ApiClient.createService(PayService.class);
            service.post(params).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    submitPayment(payType, token, code);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    submitPayment(payType, token, code);
                }
            });
        }
    }

    /**
     * Re-checks activity, because an earlier callback may already have reset the session.
     */
    private void submitPayment(final PayType payType, final String token, final String code) {
        if (activity == null) {
            if (payListener != null) {
                payListener.onError(PayErrorCode.NEEDACTIVITY.getCode(), PayErrorCode.NEEDACTIVITY.toString());
            }
            PayLog.error("传入activity不可为空");
            reset();
            return;
        }

        // order must still be set here. Every earlier path that clears it also nulls activity,
        // which the check above catches.
        Map<String, String> params = buildPayParams(token, code, order, payType);

        PayService service = ApiClient.createService(PayService.class);
        service.post(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (activity == null) {
                    return;
                }

                String data = response.body();
                if (data != null) {
                    PayOrderInfo info = new PayOrderInfo(data);
                    // A code of "1" means the order was created. The branch then depends on
                    // whether a channel was chosen.
                    if (TextUtils.equals("1", info.getCode())) {
                        if (payType == null) {
                            if (TextUtils.equals(info.getStatus(), "success")) {
                                // payListener is checked for null on this branch, as on the
                                // error branches.
                                if (payListener != null) {
                                    payListener.onSuccess();
                                }
                                // A FlagHolder(true) event is posted on EventBus after a balance
                                // payment succeeds, and also after a refund is converted.
                                EventBus.getDefault().post(new FlagHolder(true));
                                PayLog.error("余额直接支付成功");
                            } else {
                                if (TextUtils.isEmpty(info.getMessage())) {
                                    if (payListener != null) {
                                        payListener.onError(PayErrorCode.WALLETFAIL.getCode(), PayErrorCode.WALLETFAIL.toString());
                                    }
                                    PayLog.error("余额直接支付失败");
                                } else {
                                    if (payListener != null) {
                                        payListener.onError(PayErrorCode.WALLETFAIL.getCode(), info.getMessage());
                                    }
                                    PayLog.error(info.getMessage());
                                }
                            }

                            reset();
                        } else {
                            // The app id from the response is kept in PayState only when present,
                            // so an empty id leaves the earlier value in place.
                            if (!TextUtils.isEmpty(info.getAppId())) {
                                PayState.setPayInfo(info.getAppId());
                            }

                            if (payChannel != null) {
                                // YWT and Huafei take the structured data object. Every other
                                // channel takes the order-parameter string. If payChannel is null,
                                // nothing further happens and the session is not reset here.
                                if (payChannel instanceof YwtChannel || payChannel instanceof HuafeiChannel) {
                                    handlePayResult(info);
                                } else {
                                    handlePayInfo(info.getOrderParam());
                                }
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(info.getMessage())) {
                            PayLog.error("支付订单获取失败");
                        } else {
                            PayLog.error(info.getMessage());
                        }

                        // While the SMS dialog is open, a failure only closes the progress dialog,
                        // shows a toast and keeps the session, so the user can retry the code.
                        // Otherwise the listener is told and the session is reset.
                        // isSmsDialogShowing also clears the typed code as a side effect.
                        if (isSmsDialogShowing()) {
                            dismissProgress();
                            Toast.makeText(activity, info.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            if (payListener != null) {
                                if (TextUtils.isEmpty(info.getMessage())) {
                                    payListener.onError(PayErrorCode.GETPAYDATA.getCode(), PayErrorCode.GETPAYDATA.toString());
                                } else {
                                    payListener.onError(PayErrorCode.GETPAYDATA.getCode(), info.getMessage());
                                }
                            }
                            reset();
                        }
                    }
                } else {
                    PayLog.error("支付订单获取失败");
                    // Same choice between retry and ending the session as for a failed code, but
                    // the toast text is fixed, because there is no message to show.
                    if (isSmsDialogShowing()) {
                        dismissProgress();
                        Toast.makeText(activity, "网络异常，请检查网络后提交", Toast.LENGTH_SHORT).show();
                    } else {
                        if (payListener != null) {
                            payListener.onError(PayErrorCode.GETPAYDATA.getCode(), PayErrorCode.GETPAYDATA.toString());
                        }
                        reset();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (activity == null) {
                    return;
                }

                PayLog.error("支付订单获取失败");
                // A transport failure follows the same retry-or-end rule as an empty response.
                if (isSmsDialogShowing()) {
                    dismissProgress();
                    Toast.makeText(activity, "网络异常，请检查网络后提交", Toast.LENGTH_SHORT).show();
                } else {
                    if (payListener != null) {
                        payListener.onError(PayErrorCode.GETPAYDATA.getCode(), PayErrorCode.GETPAYDATA.toString());
                    }
                    reset();
                }
            }
        });
    }

    /**
     * In mode 2 with a channel, the token and code are left out and only the channel, captcha and
     * extra go to the builder.
     */
    private Map<String, String> buildPayParams(String token, String code, PayOrder order, PayType payType) {
        Map<String, String> params;
        if (this.payTask.getMode() == 2 && payType != null) {
            params = PayParamsBuilder.buildPay2Params(payType, order.getCaptcha(), order.getExtra());
            return params;
        }

        // Otherwise the uid is picked step by step. Without a dialog it starts as "0". A "0" with
        // a null payType falls back to payTask.getVersion(), which fetchWalletParams set from the
        // apply sum. A result that is still "0" becomes payTask.getNotifyUrl(). For example: no
        // dialog and ALIPAY gives "0", so the notify URL is used. A dialog selection of "5" is
        // sent as "5".
        String selectedUid;
        if (codeDialog != null) {
            selectedUid = codeDialog.getSelectedBalance();
        } else {
            selectedUid = "0";
        }

        if ("0".equals(selectedUid) && payType == null) {
            selectedUid = this.payTask.getVersion();
        }

        String uid = "0".equals(selectedUid) ? this.payTask.getNotifyUrl() : selectedUid;
        params = PayParamsBuilder.buildPayNewParams(uid, token, code, payType, order.getCaptcha(), order.getExtra());
        return params;
    }

    /**
     * Listener, order and activity are copied into PayState before the channel call, because
     * reset() at the end clears this launcher's own references. reset() runs on both branches, so
     * the session always ends here.
     */
    private void handlePayResult(PayOrderInfo payOrderInfo) {
        if (payOrderInfo == null || payOrderInfo.getData() == null) {
            if (payListener != null) {
                payListener.onError(PayErrorCode.NOPAYPARAMS.getCode(), PayErrorCode.NOPAYPARAMS.toString());
            }
            PayLog.error("没有支付信息");
        } else {
            PayState.setPayListener(payListener);
            PayState.setPayOrder(order);
            PayState.setActivity(activity);

            if (payChannel != null) {
                payChannel.pay(payOrderInfo.getData());
            }
        }
        reset();
    }

    /**
     * Same hand-off as handlePayResult, but for channels that take the raw parameter string. An
     * empty string is reported as NOPAYPARAMS.
     */
    private void handlePayInfo(String payInfo) {
        if (TextUtils.isEmpty(payInfo)) {
            if (payListener != null) {
                payListener.onError(PayErrorCode.NOPAYPARAMS.getCode(), PayErrorCode.NOPAYPARAMS.toString());
            }
            PayLog.error("没有支付信息");
        } else {
            PayState.setPayListener(payListener);
            PayState.setPayOrder(order);
            PayState.setActivity(activity);

            if (payChannel != null) {
                payChannel.pay(payInfo);
            }
        }
        reset();
    }

    /**
     * Closes the pay-way, SMS and progress dialogs if they are showing. It only dismisses them and
     * does not null the fields; reset() does that.
     */
    private void dismissDialogs() {
        if (codeDialog != null && codeDialog.isShowing()) {
            codeDialog.dismiss();
        }

        if (smsDialog != null && smsDialog.isShowing()) {
            smsDialog.dismiss();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Callbacks use this to drop responses that arrive after the pay-way dialog was closed.
     */
    private boolean isCodeDialogShowing() {
        return codeDialog != null && codeDialog.isShowing();
    }

    /**
     * Closes only the progress dialog, so an open SMS dialog stays available for another try.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * dismissDialogs closes the pay-way dialog but keeps its reference. buildPayParams therefore
     * still reads the selected balance from it when the code is submitted.
     */
    private void showSmsDialog(final PayType payType) {
        dismissDialogs();

        smsDialog = new VerificationCodeDialog(activity, R.style.clpay_normal_dialog);
        smsDialog.setPhone(String.format("已发送至 %s", maskedPhone));
        smsDialog.setCallback(new CaptchaCallback() {
            @Override
            public void onSubmit(String code) {
                // The token is read when the user submits, not when the dialog is built, so a
                // token from a resend is used.
                pay(payType, verifyToken, code);
            }

            @Override
            public void onResend(View view) {
                // Only the SMS resend starts the countdown. The voice request below does not.
                sendVerifyCode(payType, "1");
                if (smsDialog != null) {
                    smsDialog.startCountdown();
                }
            }

            @Override
            public void onCancel() {
                if (payListener != null) {
                    payListener.onCancel();
                }
                reset();
            }

            @Override
            public void onVoice() {
                sendVerifyCode(payType, "2");
            }
        });
        smsDialog.show();
    }

    /**
     * The dialog is built only once per session. A second call, for example after a refund is
     * converted, reuses the open dialog and only reloads the wallet data.
     */
    private void showPayDialog() {
        if (activity == null) {
            reset();
            return;
        }

        if (codeDialog == null) {
            codeDialog = new PayWaySelectNewDialog(activity, R.style.clpay_fullscreen_dialog);
            codeDialog.setAmount(order.getRetIdx());
            codeDialog.setUseBalance(order.getEnabled());
            codeDialog.setChannels(order.getChannels());
            codeDialog.loadPayInfo(order.getCaptcha());
            codeDialog.setListener(new PayWayListener() {
                @Override
                public void onChannelSelected(PayType payType) {
                    // Checks the chosen channel again, because the dialog may offer a type whose
                    // SDK is not present.
                    if (!isChannelSupported(payType)) {
                        Toast.makeText(activity.getApplicationContext(), "暂不支持百度钱包支付", Toast.LENGTH_SHORT).show();
                        reset();
                        return;
                    }
                    if (payListener != null) {
                        payListener.onChannelSelected(payType);
                    }
                    // hasAuth is false, but codeDialog is set by now, so choosePayChannel decides
                    // by the selected balance, not by hasAuth.
                    choosePayChannel(payType, false);
                }

                @Override
                public void onCancel() {
                    if (payListener != null) {
                        payListener.onCancel();
                    }
                    reset();
                }

                @Override
                public void onConfirm() {
                    confirmOrder();
                }

                @Override
                public void onConvertRefund() {
                    convertRefundToBalance();
                }
            });

            codeDialog.show();
        }

        // Runs on every call, including when the dialog already existed. This is how balances are
        // refreshed after a conversion.
        fetchWalletParams();
    }

    /**
     * Does nothing unless the pay-way dialog exists, because the loading view lives on it.
     */
    private void convertRefundToBalance() {
        if (codeDialog == null) {
            return;
        }
        codeDialog.showLoading();
        Map<String, String> params = PayParamsBuilder.buildRefundApplyAllParams();

        PayService service = ApiClient.createService(PayService.class);
        service.post(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (activity == null) {
                    return;
                }

                String data = response.body();
                if (!TextUtils.isEmpty(data)) {
                    BaseResponse result = new BaseResponse(data);
                    if (TextUtils.equals(result.getCode(), "1")) {
                        Toast.makeText(activity, "退款已成功转化成余额", Toast.LENGTH_SHORT).show();
                        // The loading view is not hidden here. The wallet reload started by
                        // showPayDialog hides it when it succeeds.
                        showPayDialog();

                        FlagHolder event = new FlagHolder(true);
                        EventBus.getDefault().post(event);
                    } else {
                        if (result.getMessage() == null) {
                            Toast.makeText(activity, "操作失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // On failure the dialog stays open with loading hidden, so the user can
                        // try the conversion again.
                        codeDialog.hideLoading();
                    }
                } else {
                    Toast.makeText(activity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    codeDialog.hideLoading();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (activity == null) {
                    return;
                }

                Toast.makeText(activity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                codeDialog.hideLoading();
            }
        });
    }

    /**
     * Loads the balance and apply sum into the pay-way dialog. Any failure ends the session with
     * NOWALLETPARAMS.
     */
    private void fetchWalletParams() {
        PayService service = ApiClient.createService(PayService.class);

        Map<String, String> params = PayParamsBuilder.buildUserWalletParams();

        service.post(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (activity == null) {
                    return;
                }

                if (!isCodeDialogShowing()) {
                    return;
                }

                String data = response.body();
                if (!TextUtils.isEmpty(data)) {
                    RefundQueryResponse params = new RefundQueryResponse(data);
                    if (TextUtils.equals(params.getCode(), "1")) {
                        codeDialog.hideLoading();
                        if (payTask != null) {
                            // The stored version is what buildPayParams falls back to for a
                            // balance-only payment.
                            payTask.setVersion(params.getApplySum());
                        }
                        codeDialog.setBalance(params.getMoney(), params.getApplySum());
                    } else {
                        if (payListener != null) {
                            payListener.onError(PayErrorCode.NOWALLETPARAMS.getCode(), params.getMessage());
                        }
                        PayLog.error("获取钱包数据失败");
                        reset();
                    }
                } else {
                    if (payListener != null) {
                        payListener.onError(PayErrorCode.NOWALLETPARAMS.getCode(), PayErrorCode.NOWALLETPARAMS.toString());
                    }
                    PayLog.error("获取钱包数据失败");
                    reset();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (activity == null) {
                    return;
                }

                if (payListener != null) {
                    payListener.onError(PayErrorCode.NOWALLETPARAMS.getCode(), PayErrorCode.NOWALLETPARAMS.toString());
                }
                PayLog.error("获取钱包数据失败");
                reset();
            }
        });
    }

    /**
     * Maps each type to a new channel object. WALLET and any type without a case return null.
     */
    private PayChannel createChannel(PayType payType) {
        switch (payType) {
            case ALIPAY:
                return new AlipayChannel();
            case WECHAT:
                return new WechatChannel();
            case BAIDU:
                return new BaiduChannel();
            case FENQILE:
                return new FenqileChannel();
            case YWT:
                return new YwtChannel();
            case UNION:
                return new UnionChannel();
            case ANDROIDPAY:
                return new AndroidPayChannel();
            case HUAFEI:
                return new HuafeiChannel();
            default:
                return null;
        }
    }

    /**
     * Ends the session: dialogs are closed and every session reference is nulled. A nulled
     * activity makes pending callbacks return early. A nulled payTask means a new prepare is
     * needed before the next pay or resumePay. payState, verifyToken and maskedPhone are left
     * unchanged.
     */
    private void reset() {
        dismissDialogs();

        handler.removeCallbacks(null);

        activity = null;
        order = null;
        payChannel = null;
        payListener = null;
        codeDialog = null;
        progressDialog = null;

        payTask = null;

        smsDialog = null;
    }

    // Only the Baidu wallet depends on an optional SDK class being present
    private boolean isChannelSupported(PayType payChannel) {
        String className;
        switch (payChannel) {
            case ALIPAY:
            case WECHAT:
                return true;
            case BAIDU:
                className = "com.baidu.wallet.api.BaiduWallet";
                break;
            case FENQILE:
            case YWT:
            case UNION:
            case ANDROIDPAY:
            case HUAFEI:
            case WALLET:
                return true;

            default:
                className = "";
                break;
        }

        // The loaded class is only logged. BAIDU counts as supported when the named wallet class
        // can be found on the classpath.
        try {
            Class clazz = Class.forName(className);
            PayLog.debug("className = [" + clazz.getName() + "]");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Gives false before any SMS dialog exists and after reset() nulls it. A true result also
     * clears what the user typed.
     */
    public boolean isSmsDialogShowing() {
        if (smsDialog != null && smsDialog.isShowing()) {
            smsDialog.resetInput();
            return true;
        }
        return false;
    }
}

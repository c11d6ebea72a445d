/*
 * Collects an Alipay account, account name and amount, and withdraws that amount after a
 * text-message verification step. The available balance arrives as a fragment argument. If that
 * balance is not positive, the withdraw button is disabled. Otherwise a valid tap shows a progress
 * dialog and requests a code through sendSMS. On a successful reply, sendSMS stores the returned
 * ret_idx and mobile in fields and opens a verification-code dialog. Submitting the code calls
 * withdrawCash, which sends the form values with that stored ret_idx.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.wallet.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.api.PayApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.payment.VerifyResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.WalletContainActivity;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;

import com.dratetia.clpay.listener.CaptchaCallback;
import com.dratetia.clpay.view.VerificationCodeDialog;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;

/**
 * 提现到支付宝界面
 */
public class WithdrawCashToAlipayFragment extends Fragment {

    private EditText alipayAccountEt;
    private EditText alipayNameEt;
    private TextView balanceTv;
    private EditText balanceEt;
    private View withdrawCashBtn;
    private TextView balanceAutoFillTv;

    /**
     * Request index from the last successful SMS reply, sent with every withdraw call. It stays
     * null until such a reply arrives, so a withdraw made before then carries null.
     */
    String retIdx  = null;
    /**
     * Balance string read from the "extra_max_balance" argument. It controls whether the button
     * works and what auto-fill inserts, and it stays null when no arguments were given.
     */
    String totalBalance;
    /**
     * Mobile number from the SMS reply, shown in the verification dialog. It is written through
     * the qualified this because sendSMS has a parameter with the same name.
     */
    String phone;
    /**
     * Created lazily and reused by showDialog, so only one progress dialog exists per fragment.
     */
    private ProgressDialog progressDialog;

    /**
     * Replaced each time showVerificationCodeDialog runs; callbacks dismiss whichever dialog the
     * field holds at that moment.
     */
    private VerificationCodeDialog verificationCodeDialog;

    public WithdrawCashToAlipayFragment() {}

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_withdraw_cash_to_alipay, null);
        alipayAccountEt = (EditText) view.findViewById(R.id.wallet_alipay_account);
        alipayNameEt = (EditText) view.findViewById(R.id.wallet_alipay_name);
        balanceTv = (TextView) view.findViewById(R.id.wallet_balance_tv);
        balanceAutoFillTv = (TextView) view.findViewById(R.id.wallet_auto_fill_balance);
        balanceEt = (EditText) view.findViewById(R.id.wallet_balance);
        withdrawCashBtn = view.findViewById(R.id.wallet_withdraw_cash);
        // Focuses the account field and forces the soft keyboard open, so the user can type
        // without tapping first.
        alipayAccountEt.requestFocus();
        InputMethodManager imm = (InputMethodManager) inflater.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        // Arguments may be absent; totalBalance then stays null and the parse in initEvent falls
        // back to 0.
        if (null != getArguments()) {
            totalBalance = getArguments().getString("extra_max_balance");
        }
        if (!TextUtils.isEmpty(totalBalance)) {
            balanceTv.setText(String.format("", totalBalance));
        }
        ((TextView) view.findViewById(R.id.wallet_tip)).setOnClickListener(v -> {
            CommonBrowserActivity.startWithUrl(v.getContext(), "https://link.example/url/JnWF4B5m");
        });
        initView();
        initEvent();
        return view;
    }

    private void initEvent() {

        // The balance is parsed with 0 as the fallback, so null or unparseable text counts as
        // zero. For example, "0.00" gives 0, which disables the button and attaches no click
        // listener.
        if (StringUtils.parseFloatOrDefault(totalBalance, 0F) <= 0) {
            withdrawCashBtn.setEnabled(false);
        } else {
            withdrawCashBtn.setOnClickListener(v -> {
                // All three fields are read and trimmed on each tap. Checks run in order, and the
                // first failing one shows a tip and stops.
                String alipayAccountStr = alipayAccountEt.getText().toString().trim();
                String alipayNameStr = alipayNameEt.getText().toString().trim();
                String balanceStr = balanceEt.getText().toString().trim();
                if (TextUtils.isEmpty(alipayAccountStr)) {
                    Tips.show(getActivity(), "");
                    return;
                } else if (TextUtils.isEmpty(alipayNameStr)) {
                    Tips.show(getActivity(), "");
                    return;
                }
                if(TextUtils.isEmpty(balanceStr)) {
                    Tips.show(getActivity(), "");
                    return;
                }
                if(balanceStr.endsWith("")){
                    Tips.show(getActivity(), "");
                    return;
                }
                if (TextUtils.equals("",balanceStr) ||
                        TextUtils.equals("",balanceStr) ||
                        TextUtils.equals("",balanceStr)||
                        TextUtils.equals("",balanceStr)) {
                    Tips.show(getActivity(), "");

                    return;
                }
                // Amounts below 1 are rejected, including text that falls back to 0. For example,
                // "0.5" parses to 0.5, which is under 1 and stops here, while "12" passes.
                if(StringUtils.parseFloatOrDefault(balanceStr, 0F) < 1){
                    Tips.show(getActivity(),"");
                    return;
                    
                }
                // The progress dialog stays up until sendSMS's callback dismisses it.
                showDialog("");
                sendSMS("");
            });
        }

        balanceAutoFillTv.setOnClickListener(v -> {
            if (null != totalBalance) {
                // Moves the cursor to the end of the filled balance so further typing appends to
                // it.
                balanceEt.setText(totalBalance);
                balanceEt.setSelection(totalBalance.length());
            }
        });
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView() {
    }

    private void withdrawCash(String code) {
        // Values are read again when the request is sent, so edits made while the code dialog was
        // open are included.
        String alipayAccountStr = alipayAccountEt.getText().toString().trim();
        String alipayNameStr = alipayNameEt.getText().toString().trim();
        String balanceStr = balanceEt.getText().toString().trim();

        ApiClient.createService(PayApi.class).withdrawAlipay(balanceStr, code, retIdx,  alipayAccountStr, alipayNameStr).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Dismissed first so the progress dialog closes whatever the outcome.
                dismissDialog();
                BaseResponse body = response.body();
                // Code 1 means success: the current activity is finished and the wallet container
                // opens in withdraw-result mode.
                if (body.getCode() == 1) {
                    getActivity().finish();
                    WalletContainActivity.enter(getActivity(), "enter_type_withdraw_cash_result");
                } else {
                    // Shows the server's message when one is present; otherwise it shows a generic
                    // tip.
                    if(!TextUtils.isEmpty(body.getMessage())) {
                        Tips.show(getActivity(),body.getMessage());
                    } else {
                        Tips.show(getActivity(), "");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                dismissDialog();
                Tips.show(getActivity(), "");
            }
        });
    }

    private void showVerificationCodeDialog() {
        // A new dialog is built on every call and overwrites the field.
        verificationCodeDialog = new VerificationCodeDialog(getActivity(), R.style.clpay_normal_dialog);
        verificationCodeDialog.setPhone(String.format("", phone));
        verificationCodeDialog.setCallback(new CaptchaCallback() {

            // Closes the code dialog before sending, then passes the entered code to withdrawCash.
            @Override public void onSubmit(String code) {
                if (null != verificationCodeDialog) {
                    verificationCodeDialog.dismiss();
                }
                withdrawCash(code);
            }

            // Resend and refresh both request a new SMS and close the current dialog. A successful
            // reply then opens a fresh one.
            @Override public void onResend(View view) {
                sendSMS("");
                if (null != verificationCodeDialog) {
                    verificationCodeDialog.dismiss();
                }
            }

            // Cancelling closes the code dialog and any progress dialog, and it makes no request.
            @Override public void onCancel() {
                if (null != verificationCodeDialog) {
                    verificationCodeDialog.dismiss();
                }
                dismissDialog();
            }

            @Override public void onRefresh(View v) {
                sendSMS("");
                if (null != verificationCodeDialog) {
                    verificationCodeDialog.dismiss();
                }
            }
        });
        verificationCodeDialog.show();
    }

    private void showDialog(String msg){
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }

        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    private void dismissDialog(){
        // Any Throwable from dismissing is swallowed, so a failure, for example after the hosting
        // window is gone, does not propagate.
        try {
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        } catch (Throwable e){
        }
    }

    /**
     * The phone parameter shadows the field of the same name. The comparison at the success tip
     * uses the parameter.
     */
    private void sendSMS(String phone) {

        ApiClient.createService(PayApi.class).sendSms(phone).enqueue(new Callback<VerifyResponse>() {
            @Override public void onResponse(Call<VerifyResponse> call, Response<VerifyResponse> response) {
                // Stops if the host activity is already destroyed, so no tips or dialogs are shown
                // on a dead activity.
                if(ActivityStateUtils.isDestroyed(getActivity()))return;
                VerifyResponse body = response.body();
                if (body.getCode() == 1) {
                    if (TextUtils.equals("",phone)) {
                        Tips.show(getActivity(), "");
                    }else {
                        Tips.show(getActivity(), "");
                    }
                    // Stores the request index and mobile number that the code dialog and
                    // withdrawCash rely on.
                    retIdx =body.data.ret_idx;
                    WithdrawCashToAlipayFragment.this.phone =body.data.mobile;
                    showVerificationCodeDialog();

                } else if(body.getCode() == 2631){
                    withdrawCash(null);
                }else if(body.getCode() == 9){
                    Tips.show(getActivity(),"");
                }else {
                    Tips.show(getActivity(),body.getMessage());
                }
                // Runs after every handled reply code, closing the progress dialog shown before
                // the request.
                dismissDialog();
            }

            @Override public void onFailure(Call<VerifyResponse> call, Throwable t) {
                // On a network failure, a tip is shown and the progress dialog is closed; the code
                // dialog is not opened.
                Tips.show(getActivity(), "");
                dismissDialog();
            }
        });

    }

}

/*
 * Withdraws wallet balance to the user's WeChat account. The user first binds WeChat through
 * ShareClient authorization, which fills openid and nickname. The withdraw button validates the
 * typed amount, shows a progress dialog and requests an SMS code. A successful SMS reply stores
 * retIdx and phone and opens a verification dialog. Submitting the code calls withdrawCash with
 * amount, code, retIdx and openid. The progress dialog stays up across these async steps until a
 * result, failure or close dismisses it.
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
import androidx.fragment.app.FragmentActivity;

import cn.branonex.violationqueryverycool.api.PayApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.payment.VerifyResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.WalletContainActivity;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;
import cn.branonex.violationqueryverycool.utils.StringUtils;

import com.dratetia.clpay.listener.CaptchaCallback;
import com.dratetia.clpay.view.VerificationCodeDialog;
import com.dratetia.clshare.core.ShareCallback;
import com.dratetia.clshare.core.ShareClient;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;

public class WithdrawCashToWechatFragment extends Fragment {

    private View wechateNameRow;
    private TextView wechateNameTv;
    private TextView balanceTv;
    private TextView balanceAutoFillTv;
    private EditText balanceEt;
    private View withdrawCashBtn;
    private VerificationCodeDialog verificationCodeDialog;

    /**
     * openid stays null until bindWechat succeeds, and the withdraw click is refused while it is
     * empty; totalBalance comes from the fragment arguments.
     */
    String nickname, openid, totalBalance;
    /**
     * Set from the SMS reply and passed to the withdraw request; null until a send succeeds, or on
     * the path that withdraws without a code.
     */
    String retIdx = null;
    String phone;
    /**
     * One ProgressDialog is created lazily and reused by showDialog and dismissDialog.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_withdraw_cash_to_wechat, container, false);

        wechateNameRow = view.findViewById(R.id.wallet_wechate_name_row);
        wechateNameTv = view.findViewById(R.id.wallet_wechate_name);
        balanceTv = view.findViewById(R.id.wallet_balance_tv);
        balanceAutoFillTv = view.findViewById(R.id.wallet_auto_fill_balance);
        balanceEt = view.findViewById(R.id.wallet_balance);
        withdrawCashBtn = view.findViewById(R.id.wallet_withdraw_cash);

        // Focuses the amount field and forces the soft keyboard open, so the user can type at
        // once.
        balanceEt.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) inflater.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

        if (getArguments() != null) {
            totalBalance = getArguments().getString("extra_max_balance");
        }

        // The balance label is only set when a maximum balance came in the arguments.
        if (!TextUtils.isEmpty(totalBalance)) {
            balanceTv.setText(String.format("", totalBalance));
        }

        TextView tip = view.findViewById(R.id.wallet_tip);
        tip.setOnClickListener(v -> CommonBrowserActivity.startWithUrl(v.getContext(),
                "https://wallet.example/url/JnWF4B5m"));

        initView();
        initEvent();

        return view;
    }

    private void initEvent() {
        wechateNameRow.setOnClickListener(v -> {
            bindWechat();
        });

        // A missing or unparsable balance defaults to 0, so "0.00" or null leaves the button
        // disabled with no click listener at all.
        if (StringUtils.parseFloatOrDefault(totalBalance, 0.0F) <= 0.0F) {
            withdrawCashBtn.setEnabled(false);
        } else {
            withdrawCashBtn.setOnClickListener(v -> {
                // The amount is trimmed before every check, and withdrawCash trims it the same
                // way, so the checked and sent values match.
                String balance = balanceEt.getText().toString().trim();
                // Checks run in order and the first failure shows a tip and stops: no bound
                // WeChat, empty amount, a bad ending, fixed rejected inputs, then below 1.
                if (TextUtils.isEmpty(openid)) {
                    Tips.show(getActivity(), "");
                    return;
                } else {
                    if (TextUtils.isEmpty(balance)) {
                        Tips.show(getActivity(), "");
                        return;
                    }
                    if (balance.endsWith("")) {
                        Tips.show(getActivity(), "");
                        return;
                    }

                    // Rejects four exact fixed inputs before the numeric check.
                    if (  TextUtils.equals("", balance)
                            || TextUtils.equals("", balance)
                            || TextUtils.equals("", balance)
                            || TextUtils.equals("", balance)) {
                        Tips.show(getActivity(), "");
                        return;
                    }

                    // Non-numeric text parses to 0, so "abc" and "0.5" both fail this minimum of
                    // 1.
                    if(StringUtils.parseFloatOrDefault(balance,0.0F)< 1.0F){
                        Tips.show(getActivity(), "");
                         return;

                    }

                }

                // The progress dialog opened here stays up through the SMS request and the code
                // dialog, and is closed by withdrawCash, onClose or a non-success SMS reply.
                showDialog("");
                sendSMS("");
            });
        }

        // Fills the field with the full balance and puts the cursor at its end.
        balanceAutoFillTv.setOnClickListener(v -> {
            if (totalBalance != null) {
                balanceEt.setText(totalBalance);
                balanceEt.setSelection(totalBalance.length());
            }
        });
    }

    private void initView() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sends the withdraw request; code may be null when the server skips verification.
     */
    private void withdrawCash(String code) {
        // The amount is read again from the field at send time, not at click time.
        String auth = balanceEt.getText().toString().trim();

        PayApi api = ApiClient.createService(PayApi.class);
        api.withdrawWeixin(auth, code, retIdx, openid).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> callResponse) {
                dismissDialog();
                BaseResponse response = callResponse.body();
                // Code 1 closes the host activity and opens the withdraw result screen; any other
                // code shows the server message, or a fixed tip if it is empty.
                if (response.getCode() == 1) {
                    getActivity().finish();
                    WalletContainActivity.enter(getActivity(), "enter_type_withdraw_cash_result");
                } else {
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        Tips.show(getActivity(), response.getMessage());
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
        // Each call builds a fresh dialog and replaces the field, so the callbacks act on the
        // latest instance.
        verificationCodeDialog = new VerificationCodeDialog(getActivity(), R.style.clpay_normal_dialog);
        verificationCodeDialog.setPhone(String.format("", phone));
        verificationCodeDialog.setCallback(new CaptchaCallback() {
            @Override
            public void onSubmit(String code) {
                if (verificationCodeDialog != null) {
                    verificationCodeDialog.dismiss();
                }
                withdrawCash(code);
            }

            @Override
            public void onResend(View v) {
                sendSMS("");
                if (verificationCodeDialog != null) {
                    verificationCodeDialog.dismiss();
                }
            }

            @Override
            public void onClose() {
                if (verificationCodeDialog != null) {
                    verificationCodeDialog.dismiss();
                }
                dismissDialog();
            }

            @Override
            public void onRefresh(View v) {
                sendSMS("");
                if (verificationCodeDialog != null) {
                    verificationCodeDialog.dismiss();
                }
            }
        });
        verificationCodeDialog.show();
    }

    private void showDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    private void dismissDialog() {
        // Any Throwable from dismissing is swallowed, so callbacks can call this however the
        // window is doing.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 发送短信
     */
    private void sendSMS(final String reqCode) {
        PayApi payApi = ApiClient.createService(PayApi.class);
        payApi.sendSms(reqCode).enqueue(new Callback<VerifyResponse>() {

            @Override
            public void onResponse(Call<VerifyResponse> call, Response<VerifyResponse> callResponse) {
                // Skips all handling once the host activity is destroyed.
                if (ActivityStateUtils.isDestroyed(getActivity())) {
                    return;
                }
                VerifyResponse verifyResponse = callResponse.body();
                if (verifyResponse.getCode() == 1) {
                    // The tip text depends on whether reqCode matches a fixed value.
                    if (TextUtils.equals("", reqCode)) {
                        Tips.show(getActivity(), "");
                    } else {
                        Tips.show(getActivity(), "");
                    }
                    retIdx = verifyResponse.data.ret_idx;
                    phone = verifyResponse.data.mobile;
                    showVerificationCodeDialog();
                    // Returns early so the progress dialog stays up under the verification dialog.
                    return;
                } else if (verifyResponse.getCode() == 2631) {
                    // proceed without a verification code
                    withdrawCash(null);
                } else if (verifyResponse.getCode() == 9) {
                    // Code 9 gets a fixed tip, and any other code shows the server message.
                    Tips.show(getActivity(), "");
                } else {
                    Tips.show(getActivity(), verifyResponse.getMessage());
                }
                dismissDialog();

            }

            @Override
            public void onFailure(Call<VerifyResponse> call, Throwable t) {
                Tips.show(getActivity(), "");
                dismissDialog();
            }

        });
    }



    private void bindWechat() {
        FragmentActivity activity = getActivity();
        // Returns before showing any dialog if the activity is already destroyed.
        if (ActivityStateUtils.isDestroyed(activity)) {
            return;
        }
        showDialog("");
        // The 4 selects the authorization platform in ShareClient.
        ShareClient.getInstance().authorize(activity, 4, new ShareCallback() {
            @Override
            public void onComplete(Bundle bundle) {
                // Binding counts as successful only with a non-empty access_token; the nickname is
                // shown and the openid is kept for the withdraw request.
                if (bundle != null && !TextUtils.isEmpty(bundle.getString("access_token"))) {
                    nickname = bundle.getString("nickname");
                    openid = bundle.getString("openid");
                    wechateNameTv.setText(nickname);
                } else {
                    Tips.show(getActivity(), "");
                }
                dismissDialog();
            }

            @Override
            public void onCancel() {
                dismissDialog();
                Tips.show(getActivity(), "");
            }

            @Override
            public void onError(int i, String s) {
                dismissDialog();
                // The error code i is shown inside the tip text.
                Tips.show(getActivity(), "" + i + "");
            }
        });
    }
}

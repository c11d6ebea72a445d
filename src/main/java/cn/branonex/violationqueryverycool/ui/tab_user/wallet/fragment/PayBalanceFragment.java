/*
 * Lets the user top up a wallet balance: pick one of three payment channels, type an amount, and
 * start a payment. onCreateView builds the screen, runs initView and then initEvent, so the
 * default selection is set before any listeners are attached. The channel listeners keep the radio
 * buttons mutually exclusive through setRadBtn, which also records the chosen PayType in a shared
 * field. The pay button runs applyPayOrder, which checks the amount, asks the server for an order,
 * then passes the returned serial number to PayLauncher. When payment succeeds, it posts a
 * FlagHolder(true) on the EventBus and finishes the host activity.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.wallet.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.api.PayApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.payment.BindPhoneResponse;
import cn.branonex.violationqueryverycool.ui.tab_tools.welfare.WelfareManager;

import com.dratetia.clpay.model.FlagHolder;
import com.dratetia.clpay.listener.PayListener;
import com.dratetia.clpay.sdk.PayLauncher;
import com.dratetia.clpay.sdk.PayType;
import com.dratetia.support.http.ApiClient;

import org.greenrobot.eventbus.EventBus;

public class PayBalanceFragment extends Fragment {
    /**
     * Argument key for an optional tip text; when the value is missing or empty, tv_tip keeps the
     * text from the layout.
     */
    public final static String EXTRA_TIP = "extra_tip";
    private LinearLayout mWeixinLinearLayout;
    private LinearLayout mAlipayLinearLayout;

    private RadioButton mWeixinRadioButton;
    private RadioButton mAlipayRadioButton;

    /**
     * Index of the selected channel (0, 1 or 2), kept in step with channel by setRadBtn.
     */
    private int status = 0;
    /**
     * Channel passed to PayLauncher.pay; it starts as WECHAT to match the radio button that
     * initView checks.
     */
    private PayType channel = PayType.WECHAT;
    private EditText etPrice;
    private Button btnPay;
    private ProgressDialog progressDialog;
    private LinearLayout mYwtLinearLayout;
    private RadioButton mYwtRadioButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_wallet_pay_balance, null);
        mWeixinLinearLayout = mainView.findViewById(R.id.ll_weixin);
        mAlipayLinearLayout = mainView.findViewById(R.id.ll_alipay);
        mYwtLinearLayout = mainView.findViewById(R.id.ll_ywt);

        mWeixinRadioButton = mainView.findViewById(R.id.rb_weixin);
        mAlipayRadioButton = mainView.findViewById(R.id.rb_alipay);
        mYwtRadioButton = mainView.findViewById(R.id.rb_ywt);

        etPrice = mainView.findViewById(R.id.et_price);
        btnPay = mainView.findViewById(R.id.btn_pay);
        TextView tvTip = mainView.findViewById(R.id.tv_tip);

        // getArguments() is dereferenced directly, so whoever creates this fragment must supply an
        // arguments Bundle; the EXTRA_TIP entry itself may be absent.
        String tip = getArguments().getString(EXTRA_TIP);
        if (!TextUtils.isEmpty(tip)) {
            tvTip.setText(tip);
        }
        // initView runs before initEvent, so checking the first radio button here fires no
        // listener; channel keeps its initial WECHAT value instead of being set by setRadBtn.
        initView();
        initEvent();
        // Logged each time the view is created, so recreating the view counts as another exposure.
        EventLogger.logEventWithKey(getActivity(), "644_qianbao", "充值页面曝光");

        return mainView;
    }

    private void initEvent() {
        // Tapping a whole row checks its radio button; the checked-change listener below then does
        // the actual selection.
        mWeixinLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWeixinRadioButton.setChecked(true);
            }
        });

        mAlipayLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlipayRadioButton.setChecked(true);
            }
        });

        mYwtLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mYwtRadioButton.setChecked(true);
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                applyPayOrder();

            }
        });

        // Checking one button calls setRadBtn, which unchecks the other two; those unchecks fire
        // their listeners with b == false, which are ignored, so no loop arises.
        mWeixinRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    setRadBtn(0);
                }
            }
        });

        mAlipayRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    setRadBtn(1);
                }
            }
        });

        mYwtRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    setRadBtn(2);
                }
            }
        });



        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Cuts input to at most two decimals: for "12.345" the '.' is at index 2, and 6 -
                // 1 - 2 = 3 > 2, so the text becomes "12.34". setText re-enters this watcher,
                // which then finds only two decimals and stops.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etPrice.setText(s);
                        etPrice.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the caret placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etPrice.setText(s);
                    etPrice.setSelection(2);
                }

                // Forbids a leading zero before another digit: "05" is cut back to "0", while
                // "0.5" is kept because its second character is '.'.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etPrice.setText(s.subSequence(0, 1));
                        etPrice.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Sets the default channel to the first option; see the call order in onCreateView.
     */
    private void initView() {
        status = 0;
        mWeixinRadioButton.setChecked(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Keeps the three radio buttons exclusive by hand and updates status and channel; any type
     * other than 0, 1 or 2 changes nothing.
     */
    public void setRadBtn(int type) {
        if (type == 0) {
            status = 0;
            channel = PayType.WECHAT;
            mAlipayRadioButton.setChecked(false);
            mYwtRadioButton.setChecked(false);
        } else if (type == 1) {
            status = 1;
            channel = PayType.ALIPAY;
            mWeixinRadioButton.setChecked(false);
            mYwtRadioButton.setChecked(false);
        } else if (type == 2) {
            status = 2;
            channel = PayType.YWT;
            mWeixinRadioButton.setChecked(false);
            mAlipayRadioButton.setChecked(false);
        }
    }

    /**
     * Validates the amount, then requests an order; the server call gets the trimmed text exactly
     * as typed.
     */
    private void applyPayOrder() {
        final String price = etPrice.getText().toString().trim();


        // Empty input, a trailing dot such as "12.", and the zero spellings below each show a
        // toast and return before any request is made.
        if (TextUtils.isEmpty(price)) {
            Toast.makeText(getActivity(), "请输入充值金额", Toast.LENGTH_SHORT).show();
            return;
        } else if (price.endsWith(".")) {
            Toast.makeText(getActivity(), "请输入正确的充值金额", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.equals("0", price) || TextUtils.equals("0.0", price) || TextUtils.equals("0.00", price) || TextUtils.equals("0.", price)) {
            Toast.makeText(getActivity(), "请输入充值金额", Toast.LENGTH_SHORT).show();
            return;
        }


        // A new dialog is created for each attempt and stays open until dismissDialog runs in
        // either callback.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在获取订单信息");
        progressDialog.show();

        // Retrofit delivers these callbacks on the main thread, so they can touch views and show
        // toasts directly.
        ApiClient.createService(PayApi.class).createCharge(price).enqueue(new Callback<BindPhoneResponse>() {
            @Override
            public void onResponse(Call<BindPhoneResponse> call, Response<BindPhoneResponse> response) {
                // The dialog is dismissed first so that it closes on every path, including when
                // the fragment has already left its activity.
                dismissDialog();
                if (getActivity() == null) {
                    return;
                }
                // The body is null for unsuccessful HTTP responses, and that case is shown as a
                // network error.
                BindPhoneResponse result = response.body();
                if (result == null) {
                    Toast.makeText(getActivity(), "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only code 1 means an order was created; its data.serial_number identifies the
                // order to the payment SDK.
                if (result.getCode() == 1) {

                    // channel is read when the response arrives, so a channel changed while the
                    // request was pending is the one used.
                    PayLauncher.create()
                            .prepare(getActivity(), price, result.data.serial_number)
                            .setListener(new PayListener() {
                                @Override
                                public void onFreeOrder() {
                                    Toast.makeText(getActivity(), "充值金额不能为空！", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess() {
                                    Toast.makeText(getActivity(), "充值成功，请在余额明细中查看充值记录！", Toast.LENGTH_SHORT).show();
                                    EventLogger.logEventWithKey(getActivity(), "644_qianbao", "充值页面_充值成功");
                                    // WithdrawCashMainFragment subscribes to FlagHolder and
                                    // finishes its own activity when the flag is enabled.
                                    EventBus.getDefault().post(new FlagHolder(true));//通知更新余额信息
                                    getActivity().finish();
                                }

                                @Override
                                public void onCancel() {
                                    Toast.makeText(getActivity(), "已取消充值", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onAbort() {
                                    // When the payment is aborted, the order list is opened so the
                                    // user can see the pending order.
                                    WelfareManager.getInstance().openOrderList(getActivity());
                                }

                                @Override
                                public void onError(int errorCode, String msg) {
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                }
                            })
                            .getLauncher()
                            .pay(channel);
                } else {
                    // Shows the server's message when there is one, and otherwise falls back to
                    // the generic network error.
                    if (!TextUtils.isEmpty(result.getMessage())) {
                        Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<BindPhoneResponse> call, Throwable t) {
                // A transport failure, such as no connection or a timeout, also closes the dialog
                // before the toast is shown.
                dismissDialog();
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Guarded so that it does nothing when no dialog has been created yet or it is already hidden.
     */
    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


}

/*
 * Wallet top-up screen: it loads a product list from CouponApi, lets the user pick an amount and a
 * coupon, shows the amount due, then runs a three-step payment chain. The amount button listener
 * sets payPrice and currentProduct, the coupon listener sets couponPrice and currentCoupon, and
 * both call setPayPrice, which stores the formatted result in totalCount. Pressing pay disables
 * the button and calls submitOrder, whose success passes the order number to generatedOrder, whose
 * success builds a PayOrder and hands it to PayManager in PayToChannel. Each failure, cancel or
 * success path in that chain that passes the destroyed check makes the button clickable again.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.wallet.fragment;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.api.PayService;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.payment.OrderResponse;
import cn.branonex.violationqueryverycool.model.payment.PayResponse;
import cn.branonex.violationqueryverycool.model.payment.Product;
import cn.branonex.violationqueryverycool.model.payment.ProductListResponse;
import cn.branonex.violationqueryverycool.model.welfare.CouponListResponse;
import cn.branonex.violationqueryverycool.model.welfare.OrderPage;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.WalletContainActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.widget.CouponSelectItemView;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.widget.SelectPayMoneyButton;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;
import cn.branonex.violationqueryverycool.utils.AppManager;

import com.dratetia.clpay.model.FlagHolder;
import com.dratetia.clpay.order.PayOrder;
import com.dratetia.clpay.listener.PayListener;
import com.dratetia.clpay.sdk.PayManager;
import com.dratetia.clpay.sdk.PayType;
import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.http.ApiClient;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewPayBalanceFragment extends Fragment {

    private View mainView;
    private LinearLayout mCouponTextLinearLayout;
    private TextView mTopTitleTextView;
    private TextView mTopContentTextView;
    private LinearLayout mTipLinearLayout;
    private TextView mPayMoneyTextView;
    private TextView mApplyPayTextView;
    private LinearLayout mBottomLinearLayout;
    private RelativeLayout mMainViewRelativeLayout;
    private ProgressBar mLoadingViewProgressBar;
    private PageAlertView mAlertviewPageAlertView;
    private SelectPayMoneyButton mPayButtonLayout;
    private CouponSelectItemView mCounponView;

    private ProgressDialog progressDialog;
    /**
     * Price of the selected product, parsed from Product.price; stays 0 until an amount button is
     * chosen.
     */
    private double payPrice = 0;
    /**
     * Money of the selected coupon, or 0 once the coupon is cleared.
     */
    private double couponPrice = 0;
    /**
     * Amount due as display text such as "40.00"; starts as "0" and is rewritten by setPayPrice,
     * then passed to the coupon view and the detail screen.
     */
    private String totalCount = "0";
    private Product currentProduct;
    /**
     * Becomes true after the first product list loads, so a later failed reload keeps the loaded
     * page instead of switching to the no-network alert.
     */
    private boolean isInflate = false;
    private Gson gson;
    /**
     * Payment SDK entry point used by PayToChannel.
     */
    private PayManager clPay = new PayManager();
    /**
     * Channel label for the detail screen; keeps its initial value until the SDK reports a chosen
     * PayType, then holds that PayType's text, which onSuccess rewrites for three known codes.
     */
    private String channel = "钱包";
    /**
     * Coupon chosen in the coupon view, or null; its welfareId is sent when the payment order is
     * created.
     */
    private CouponListResponse.Coupon currentCoupon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_wallet_pay_balance_new, null);
        gson = new Gson();
        initData();
        initView();
        initEvent();
        EventLogger.logEventWithKey(getActivity(), "644_qianbao", "充值页面曝光");
        return mainView;
    }

    /**
     * Binds every widget field from mainView; any callback that uses these fields relies on this
     * having run.
     */
    private void initView() {
        mCouponTextLinearLayout = (LinearLayout) mainView.findViewById(R.id.ll_coupon_text);
        mTopTitleTextView = (TextView) mainView.findViewById(R.id.tv_top_title);
        mTopContentTextView = (TextView) mainView.findViewById(R.id.tv_top_content);
        mTipLinearLayout = (LinearLayout) mainView.findViewById(R.id.ll_tip);
        mPayMoneyTextView = (TextView) mainView.findViewById(R.id.tv_pay_money);
        mApplyPayTextView = (TextView) mainView.findViewById(R.id.tv_apply_pay);
        mBottomLinearLayout = (LinearLayout) mainView.findViewById(R.id.ll_bottom);
        mMainViewRelativeLayout = (RelativeLayout) mainView.findViewById(R.id.rl_main_view);
        mLoadingViewProgressBar = (ProgressBar) mainView.findViewById(R.id.loading_view);
        mAlertviewPageAlertView = (PageAlertView) mainView.findViewById(R.id.alertview);
        mPayButtonLayout = (SelectPayMoneyButton) mainView.findViewById(R.id.spb);
        mCounponView = (CouponSelectItemView) mainView.findViewById(R.id.counpon_view);
    }

    private void initEvent() {
        mCounponView.setSelectCouponListener(new CouponSelectItemView.CouponSelectListener() {

            @Override
            public void select(int couponCount, CouponListResponse.Coupon coupon) {
                if (coupon != null) {
                    couponPrice = coupon.getMoney();
                } else {
                    couponPrice = 0;
                }
                currentCoupon = coupon;
                mCounponView.setCurrentCoupon(coupon);
                setPayPrice();
            }
        });
        mPayButtonLayout.setSelectedListener(new SelectPayMoneyButton.ButtonSelectedListener() {
            @Override
            public void selectedButton(View view, int whichButton, Product product) {
                if (product.desc != null) {
                    mCouponTextLinearLayout.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(product.desc.title)) {
                        mTopTitleTextView.setVisibility(View.GONE);
                    } else {
                        mTopTitleTextView.setVisibility(View.VISIBLE);
                        mTopTitleTextView.setText(product.desc.title);
                    }

                    if (TextUtils.isEmpty(product.desc.content)) {
                        mTopContentTextView.setVisibility(View.GONE);
                    } else {
                        mTopContentTextView.setVisibility(View.VISIBLE);
                        mTopContentTextView.setText(product.desc.content);
                    }
                } else {
                    mCouponTextLinearLayout.setVisibility(View.GONE);
                }
                payPrice = Double.parseDouble(product.price);
                currentProduct = product;
                mCounponView.setCurrentPayMoney(payPrice);
                setPayPrice();
            }
        });
        mAlertviewPageAlertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the error page retries the product request.
                initData();
            }
        });
        mApplyPayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a chosen product there is no id to order, so the request is blocked with
                // a prompt.
                if (currentProduct == null) {
                    Toast.makeText(view.getContext(), "请选择支付金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitOrder();
                // Disabled so repeated taps cannot start a second order until a later result turns
                // it back on.
                mApplyPayTextView.setClickable(false);
            }
        });
    }




    /**
     * Requests the product list; a body with data hides the loader and alert, shows the page and
     * fills it. A null body or one without data leaves the views as they are.
     */
    private void initData() {
        ApiClient.createService(CouponApi.class)
                .getProducts()
                .enqueue(new Callback<ProductListResponse>() {
                    @Override
                    public void onResponse(Call<ProductListResponse> call, Response<ProductListResponse> response) {
                        if (ActivityStateUtils.isDestroyed(NewPayBalanceFragment.this)) {
                            return;
                        }
                        ProductListResponse productListResponse = response.body();
                        if (productListResponse != null && productListResponse.data != null) {
                            mLoadingViewProgressBar.setVisibility(View.GONE);
                            mAlertviewPageAlertView.setVisibility(View.GONE);
                            mMainViewRelativeLayout.setVisibility(View.VISIBLE);
                            isInflate = true;
                            setDataToView(productListResponse);
                            // Seeds the coupon view with whatever totalCount and payPrice hold at
                            // this moment.
                            mCounponView.getDataToView(40, totalCount, null, null, payPrice);
                        }
                    }

                    // On a first load the no-network alert replaces the page; after a successful
                    // load only the loader is hidden.
                    @Override
                    public void onFailure(Call<ProductListResponse> call, Throwable t) {
                        if (!isInflate) {
                            mAlertviewPageAlertView.setVisibility(View.VISIBLE);
                            mAlertviewPageAlertView.showNoNetwork();
                        }
                        mLoadingViewProgressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Splits the response into the product list for the amount buttons and the tip strings for the
     * tip block.
     */
    private void setDataToView(ProductListResponse productListResponse) {
        List<Product> productArrayList = productListResponse.data.list;
        String[] tip = productListResponse.data.tips;
        setPayMoneyButton(productArrayList);
        setTipView(tip);

    }

    private void setPayMoneyButton(List<Product> list) {
        mPayButtonLayout.setData(list);
    }

    /**
     * Rebuilds the tip block on every load, so a retry does not append duplicates; null or empty
     * tips leave it empty. Each tip becomes a grey 13sp TextView padded 5dp on top.
     */
    private void setTipView(String[] tip) {
        mTipLinearLayout.removeAllViews();
        if (tip == null || tip.length == 0) {
            return;
        }
        for (int i = 0; i < tip.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setText(tip[i]);
            textView.setTextColor(Color.parseColor("#818181"));
            textView.setTextSize(13);
            textView.setPadding(0, DensityUtils.dpToPx(5.0F), 0, 0);
            mTipLinearLayout.addView(textView);
        }
    }

    /**
     * Subtracts the coupon from the product price, rounds half up to two places and clamps at
     * zero. For example, 30 with a 5.5 coupon gives "24.50", while 10 with a 20 coupon gives -10,
     * which shows "0". The result is kept in totalCount for the coupon view and the detail screen.
     */
    public void setPayPrice() {
        double countPrice = payPrice - couponPrice;
        DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
        df.setRoundingMode(RoundingMode.HALF_UP);
        totalCount = df.format(countPrice);
        if (countPrice <= 0) {
            totalCount = "0";
        }
        mPayMoneyTextView.setText(Html.fromHtml("实付：  <font color='#FF6666'>¥ " + totalCount + "</font>"));
    }

    /**
     * Does nothing when no dialog was created or it is already closed, so any callback path can
     * call it.
     */
    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * First payment step: sends the product id as a JSON object, {"product_id": id}, with the
     * wallet order type while a progress dialog shows. A zero code with data moves on to
     * generatedOrder with the dialog still open; any other outcome closes it, shows a message
     * where one applies and re-enables the pay button.
     */
    private void submitOrder() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在提交");
        progressDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", currentProduct.id);
        String payInfoJson = gson.toJson(map);
        ApiClient.createService(PayService.class)
                .submitOrder(String.valueOf(OrderPage.OrderType.PAY_WALLET.getValue()), payInfoJson)
                .enqueue(new Callback<OrderResponse>() {
                    @Override
                    public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                        // Skips all UI work once the fragment is gone; the button and dialog are
                        // then left as they are.
                        if (ActivityStateUtils.isDestroyed(NewPayBalanceFragment.this)) {
                            return;
                        }
                        OrderResponse orderResponse = response.body();
                        if (orderResponse == null) {
                            dismissDialog();
                            mApplyPayTextView.setClickable(true);
                            return;
                        }
                        if (orderResponse.getCode() == 0 && orderResponse.data != null) {
                            OrderResponse.OrderData orderData = orderResponse.data;
                            generatedOrder(orderData);
                        } else {
                            dismissDialog();
                            Toast.makeText(getContext(), orderResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            mApplyPayTextView.setClickable(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderResponse> call, Throwable t) {
                        if (ActivityStateUtils.isDestroyed(NewPayBalanceFragment.this)) {
                            return;
                        }
                        dismissDialog();
                        Toast.makeText(getContext(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                        mApplyPayTextView.setClickable(true);
                    }
                });
    }

    /**
     * Second step: reuses the open dialog with a new message and requests payment details for the
     * order number from submitOrder, sending the selected coupon's welfareId, or null when no
     * coupon is chosen.
     */
    private void generatedOrder(OrderResponse.OrderData data) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage("正在生成订单");
        }
        ApiClient.createService(PayService.class).createOrder(String.valueOf(OrderPage.OrderType.PAY_WALLET.getValue()), currentCoupon != null ? currentCoupon.welfareId : null, data.order_number)
                .enqueue(new Callback<PayResponse>() {
                    @Override
                    public void onResponse(Call<PayResponse> call, Response<PayResponse> response) {
                        // The dialog is closed before the destroyed check, so any response closes
                        // it, even when the fragment is gone.
                        dismissDialog();
                        if (ActivityStateUtils.isDestroyed(NewPayBalanceFragment.this)) {
                            return;
                        }
                        PayResponse payResponse = response.body();
                        if (payResponse == null) {
                            mApplyPayTextView.setClickable(true);
                            return;
                        }
                        // Only a zero code with data goes on to the SDK; otherwise the server
                        // message is shown and the button re-enabled.
                        if (payResponse.getCode() == 0 && payResponse.data != null) {
                            PayResponse.PayData payData = payResponse.data;
                            PayToChannel(payData);
                        } else {
                            Toast.makeText(getContext(), payResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            mApplyPayTextView.setClickable(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<PayResponse> call, Throwable t) {
                        if (ActivityStateUtils.isDestroyed(NewPayBalanceFragment.this)) {
                            return;
                        }
                        dismissDialog();
                        Toast.makeText(getContext(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                        mApplyPayTextView.setClickable(true);
                    }
                });
    }



    /**
     * Final step: converts the payment data into a PayOrder and lets PayManager run the payment;
     * the listener records the chosen channel and restores the pay button on cancel, login request
     * or error.
     */
    private void PayToChannel(PayResponse.PayData payData) {
        PayOrder payOrder = analysisJson(payData);
        clPay.startPay(getActivity(), payOrder, new PayListener() {
            @Override
            public void onChannelSelected(PayType channel) {
                NewPayBalanceFragment.this.channel = channel.toString();
            }

            @Override
            public void onSuccess() {
                mApplyPayTextView.setClickable(true);
                Toast.makeText(getActivity(), "充值成功，请在余额明细中查看充值记录！", Toast.LENGTH_SHORT).show();
                EventLogger.logEventWithKey(getActivity(), "644_qianbao", "充值页面_充值成功");
                EventBus.getDefault().post(new FlagHolder(true));
                getActivity().finish();
                String content = gson.toJson(currentProduct.desc);
                // Rewrites the three known PayType codes to their display labels; any other value
                // passes through unchanged.
                if (TextUtils.equals("alipay", channel)) {
                    channel = "支付宝";
                }
                if (TextUtils.equals("weixin", channel)) {
                    channel = "微信";
                }
                if(TextUtils.equals("cmb_ywt", channel)){
                    channel = "一网通";
                }
                WalletContainActivity.enterToRefundDetailActivity(getContext(), String.valueOf(payPrice), totalCount, channel, content);
            }

            @Override
            public void onCancel() {
                Toast.makeText(getContext(), "取消支付", Toast.LENGTH_SHORT).show();
                mApplyPayTextView.setClickable(true);
            }

            // Sends the user to login and re-enables the button so payment can be tried again
            // afterwards.
            public void onNeedLogin() {
                AppManager.getInstance().requireLogin(getActivity(), null);
                 mApplyPayTextView.setClickable(true);
            }

            @Override
            public void onError(int failReason, String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                mApplyPayTextView.setClickable(true);
            }
        });
    }

    /**
     * Copies payMoney with setRetIdx and the serial number with setCaptcha, and turns on one
     * PayOrder flag per listed channel code: alipay calls setPaying, weixin setQuerying, cmb_ywt
     * setRefunding and wallet setEnabled. Unknown codes are ignored, and a repeated code just sets
     * the same flag again.
     */
    private PayOrder analysisJson(PayResponse.PayData data) {
        PayOrder payOrder = new PayOrder();
        payOrder.setRetIdx(data.payMoney);
        if (data.payInfo != null && data.payInfo.channels != null && data.payInfo.channels.length != 0) {
            String[] channels = data.payInfo.channels;
            for (int i = 0; i < channels.length; i++) {
                if (TextUtils.equals(channels[i], "alipay")) {
                    payOrder.setPaying(true);
                }
                if (TextUtils.equals(channels[i], "weixin")) {
                    payOrder.setQuerying(true);
                }
                if (TextUtils.equals(channels[i], "cmb_ywt")) {
                    payOrder.setRefunding(true);
                }
                if(TextUtils.equals(channels[i], "wallet")){
                    payOrder.setEnabled(true);
                }
            }
        }
        payOrder.setCaptcha(data.payInfo.serial_number);
        // The account token is attached only when CustomApplication.environment is anything other
        // than 2.
        if (CustomApplication.environment != 2) {
            payOrder.setToken(AccountManager.getToken(CustomApplication.getAppContext()));
        }
        return payOrder;
    }

}

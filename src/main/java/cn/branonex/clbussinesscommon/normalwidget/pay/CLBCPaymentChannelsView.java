/*
 * Shows the payment options for one order: an optional wallet-balance row and a list of
 * payment-channel rows. It reports the chosen channel, the wallet amount and the per-channel
 * discount to a subtotal view. loadChannels starts an asynchronous chain: it fetches channel
 * codes, then discount info, then setupChannels either loads the wallet balance or builds the
 * rows, and may also ask PaySdk for the config of the "android_pay" row. Rows are rebuilt through
 * refreshChannels, which shows a limited number of rows plus a "more" row and then picks a default
 * channel. payState and order carry the selection and the discount, and refreshSubtotal pushes
 * both to the subtotal view. Every network callback returns early once the context is destroyed.
 */
package cn.branonex.clbussinesscommon.normalwidget.pay;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.branonex.clbussinesscommon.R;
import cn.branonex.clbussinesscommon.api.ApiPayProxy;
import cn.branonex.clbussinesscommon.api.ApiWallet;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.PayOptions;
import com.dratetia.module.carservice.bean.ChannelList;
import cn.branonex.clbussinesscommon.model.coupon.PriceDetail;
import com.dratetia.module.carservice.bean.Wallet;
import com.dratetia.module.carservice.prefs.CarServicePrefs;

import com.dratetia.clpay.data.DiscountInfo;
import com.dratetia.clpay.data.PayConfig;
import com.dratetia.clpay.data.order.PayApi;
import com.dratetia.clpay.sdk.PaySdk;
import com.dratetia.support.clutils.util.LifecycleUtils;
import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CLBCPaymentChannelsView extends ConstraintLayout {

    /**
     * Shown only when the wallet balance is positive; which click handler it gets depends on
     * whether the balance covers the whole order.
     */
    private ViewGroup walletLayout;

    private TextView walletSubtitleView;
    /**
     * Its selected state doubles as the flag for whether the wallet is applied, and both wallet
     * toggles and setChannelInfo read it.
     */
    private TextView walletDiscountView;

    private LinearLayout channelContainer;

    /**
     * Codes from the server, in server order; null until the first successful fetch, and
     * setupChannels does nothing while it is null or empty.
     */
    private List<String> channelCodes;
    /**
     * Rows built in channelCodes order, leaving out "wallet" and any code with no row; the first
     * maxVisibleChannels are attached at once, the rest only after expandChannels.
     */
    private List<View> channelViews;
    /**
     * Re-inflated by every layout whose row count exceeds the limit, so expandChannels removes the
     * current instance.
     */
    private View moreView;
    private int maxVisibleChannels = 2;

    private double walletBalance;

    /**
     * Set by loadChannels; the wallet logic reads its actual money and setPaymentChannelDiscount
     * writes its payment discount, so it must be non-null before either runs.
     */
    private PriceDetail order;
    /**
     * Holds the chosen channel and the wallet amount to apply; it outlives row rebuilds, so
     * layoutChannels can reselect the previous choice.
     */
    private PayOptions payState;

    private CLBCSubtotalView subtotalView;

    /**
     * PaySdk config for the "android_pay" row; while null, that row is not built.
     */
    private PayConfig channelInfo;
    /**
     * Stays null if the discount request fails on the first load; rows then show no discount text
     * and the payment discount becomes 0.
     */
    private DiscountInfo discountInfo;

    public CLBCPaymentChannelsView(Context context) {
        super(context);
        initViews(context);
    }

    public CLBCPaymentChannelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CLBCPaymentChannelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with attachToRoot true makes the layout's children direct descendants, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.clbc_widget_payment_channels, this, true);

        walletLayout = findViewById(R.id.clcs_payment_channels_wallet);
        walletSubtitleView = findViewById(R.id.clcs_payment_channels_wallet_subtitle);
        walletDiscountView = findViewById(R.id.clcs_payment_channels_wallet_discount);

        channelContainer = findViewById(R.id.clcs_payment_channels_container);

        // Created here so that later methods can use the list and payState without null checks.
        channelViews = new ArrayList<>();
        payState = new PayOptions();
    }

    /**
     * Package-private entry point; it stores the order first because every later step reads it.
     */
    void loadChannels(int type, PriceDetail paymentOrder) {
        order = paymentOrder;
        // order type 54 is requested as type 52
        final int finalType = type == 54 ? 52 : type;
        // Retrofit delivers these callbacks on the main thread, so they can touch views directly.
        ApiClient.createService(ApiPayProxy.class)
                .getPayChannel(finalType)
                .enqueue(new Callback<ApiResponse<ChannelList>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<ChannelList>> call, Response<ApiResponse<ChannelList>> response) {
                        // The request can finish after the screen is gone; returning here avoids
                        // toasts and view updates on a destroyed context.
                        if (LifecycleUtils.isContextDestroyed(getContext())) {
                            return;
                        }
                        ApiResponse<ChannelList> resp = response.body();
                        // A null body, for example on a non-2xx response, gets the generic network
                        // error.
                        if (resp == null) {
                            Toast.makeText(getContext(), getResources().getString(R.string.clbc_network_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only code 0 with a channel list counts as success, and the discount step
                        // runs only then, so on failure no rows are built.
                        if (resp.getCode() == 0 && resp.getData() != null && resp.getData().getChannels() != null) {
                            channelCodes = resp.getData().getChannels();
                            loadPayDiscount(finalType);
                        } else {
                            // The server message is preferred; the generic error is used only when
                            // it is empty.
                            String errorStr = TextUtils.isEmpty(resp.getMsg()) ? getResources().getString(R.string.clbc_network_error) : resp.getMsg();
                            Toast.makeText(getContext(), errorStr, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<ChannelList>> call, Throwable t) {
                        if (LifecycleUtils.isContextDestroyed(getContext())) {
                            return;
                        }
                        Toast.makeText(getContext(), getResources().getString(R.string.clbc_network_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 获取优惠券信息
     */
    private void loadPayDiscount(int type) {
        // Rows are built whether this succeeds or fails; on failure discountInfo keeps its earlier
        // value, which is null on the first load.
        PayApi payApi = new PayApi();
        payApi.requestOrderByType(String.valueOf(type), new PayApi.PayApiCallback() {
            @Override
            public void onSuccess(DiscountInfo discount) {

                if (LifecycleUtils.isContextDestroyed(getContext())) {
                    return;
                }

                discountInfo = discount;

                setupChannels();
            }

            @Override
            public void onFailure(String errorReason) {

                if (LifecycleUtils.isContextDestroyed(getContext())) {
                    return;
                }

                // Rows are built before the toast, so the list still appears with no discount
                // text.
                setupChannels();

                if (!TextUtils.isEmpty(errorReason)) {
                    // Reasons starting with this prefix are not shown; an empty reason gets the
                    // generic error instead.
                    if (!errorReason.startsWith("cookie登录")) {
                        Toast.makeText(getContext(), errorReason, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.clbc_network_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setupChannels() {
        // Returns without touching the container, so no rows and no default selection appear.
        if (channelCodes == null || channelCodes.isEmpty()) {
            return;
        }
        // When "wallet" is offered, rows are built from the wallet callbacks; "android_pay" beside
        // it still asks PaySdk for its config, and setChannelInfo builds the rows again with it.
        if (channelCodes.contains("wallet")) {
            if (channelCodes.contains("android_pay")) {
                PaySdk.init(getContext(), payConfig -> setChannelInfo(payConfig));
            }
            loadWalletBalance();
        } else if(channelCodes.contains("android_pay")){
            // PaySdk answers later; refreshChannels builds rows now without the "android_pay" row
            // unless a config is already stored, and setChannelInfo rebuilds them once the config
            // arrives.
            PaySdk.init(getContext(),payConfig -> setChannelInfo(payConfig));
            refreshChannels();
        }
        else {
            // Neither "wallet" nor "android_pay" is offered, so the rows are built straight away.
            refreshChannels();
        }

    }

    private void setChannelInfo(PayConfig payConfig){
        // A null config is still stored, which clears channelInfo, so later builds drop the
        // "android_pay" row even though no rebuild happens here.
        this.channelInfo=payConfig;
        // While the wallet covers the whole order no rows are shown; they are built when it is
        // deselected.
        if(payConfig!=null && !(walletDiscountView.isSelected()
                && TextUtils.equals(payState.getPayChannel(), "wallet"))){
            refreshChannels();
        }
    }

    private void buildChannelViews() {
        // Rebuilt from scratch each time so that newly arrived discountInfo or channelInfo is
        // reflected; for example, codes [wallet, weixin, android_pay] with no channelInfo give a
        // single row.
        channelViews.clear();
        for (String code : channelCodes) {
            if (TextUtils.isEmpty(code) || TextUtils.equals(code, "wallet")) {
                continue;
            }
            View view = createChannelView(code);
            if (view != null) {
                channelViews.add(view);
            }
        }
    }

    private void refreshChannels() {
        // The old rows are detached first; layoutChannels clears the container again before adding
        // the new ones.
        clearChannelViews();
        buildChannelViews();
        layoutChannels();
    }

    private void layoutChannels() {
        channelContainer.removeAllViews();
        // Example with 4 rows and a limit of 2: rows 0 and 1 are added, then the more row, and
        // rows 2 and 3 wait for expandChannels.
        if (channelViews.size() > maxVisibleChannels) {
            createMoreView();
            for (int i = 0; i < maxVisibleChannels; i++) {
                channelContainer.addView(channelViews.get(i));
                if (i == maxVisibleChannels - 1) {
                    channelContainer.addView(moreView);
                }
            }
        } else {
            for (View view : channelViews) {
                channelContainer.addView(view);
            }
        }

        // 设置默认支付方式
        String defaultChannel = !channelCodes.isEmpty() ? channelCodes.get(0) : "";
        // The first match wins: the current payState choice, then the channel from CarServicePrefs,
        // then the server's first code, then fixed fallbacks. If nothing matches, the subtotal is
        // not refreshed.
        if (selectChannel(payState.getPayChannel())
                || selectChannel(CarServicePrefs.getPayChannel(getContext()))
                || selectChannel(defaultChannel)
                || selectChannel("weixin")
                || selectChannel("alipay")
                || selectChannel("cmb_ywt")
                || selectChannel("union_widget")
                || selectChannel("android_pay")) {
            refreshSubtotal();
        }
    }


    /**
     * Searches the attached rows first, then the hidden ones, expanding the list so that the
     * chosen row is visible. Rows are freshly built when layoutChannels calls this, so only the
     * matched check is set. Returns false for an empty code or a code with no row, such as
     * "wallet".
     */
    private boolean selectChannel(String payChannel) {
        if (TextUtils.isEmpty(payChannel)) {
            return false;
        }

        View channelView = channelContainer.findViewWithTag(payChannel);
        if (channelView != null) {
            channelView.findViewById(R.id.clcs_payment_channel_check).setSelected(true);
            payState.setPayChannel(payChannel);
            return true;
        }

        for (View view : channelViews) {
            // The tag is the channel code set in createChannelView.
            if (TextUtils.equals(payChannel, (String) view.getTag())) {
                expandChannels();
                view.findViewById(R.id.clcs_payment_channel_check).setSelected(true);
                payState.setPayChannel(payChannel);
                return true;
            }
        }

        return false;
    }

    /**
     * Maps the channel code to its discount string and parses it, so "1.50" becomes 1.5. A code
     * without a case, such as "wallet", leaves the string empty and the discount becomes 0.00.
     */
    private void setPaymentChannelDiscount(String channel) {

        // 如果优惠券信息为空，默认设置
        if (discountInfo == null) {
            order.setPaymentDiscount(0.00);
            return;
        }

        String discount = "";
        switch (channel) {
            case "weixin":
                discount = discountInfo.discountWeixin;
                break;
            case "alipay":
                discount = discountInfo.discountAlipay;
                break;
            case "cmb_ywt":
                discount = discountInfo.discountCmbYwt;
                break;
            case "union_widget":
                discount = discountInfo.discountUnionWidget;
                break;
            case "android_pay":
                discount = discountInfo.discountAndroidPay;
                break;
            }

        if (!TextUtils.isEmpty(discount)) {
            order.setPaymentDiscount(Double.parseDouble(discount));
        } else {
            order.setPaymentDiscount(0.00);
        }

    }

    private void clearChannelViews() {
        // Only detaches views from the container; channelViews keeps its rows until the next
        // build.
        channelContainer.removeAllViews();
    }

    private void createMoreView() {
        // Inflated with attachToRoot false so that layoutChannels can add it right after the last
        // visible row.
        moreView = LayoutInflater.from(getContext()).inflate(R.layout.clbc_row_payment_channels_more_view, channelContainer, false);
        moreView.setOnClickListener(v -> CLBCPaymentChannelsView.this.onMoreClick(v));
    }

    private void onMoreClick(View view) {
        expandChannels();
    }

    private void expandChannels() {
        // Drops the more row, then appends the hidden rows in list order after the visible ones.
        channelContainer.removeView(moreView);
        for (int i = maxVisibleChannels; i < channelViews.size(); i++) {
            channelContainer.addView(channelViews.get(i));
        }
    }

    private View createChannelView(String channel) {
        // The tag set on the next line is what selectChannel and updateCheckedState use to match
        // rows to codes.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.clbc_row_paymen_channel, channelContainer, false);
        view.setTag(channel);

        ImageView iconView = view.findViewById(R.id.clcs_payment_channel_icon);
        TextView titleView = view.findViewById(R.id.clcs_payment_channel_title);
        TextView discountView = view.findViewById(R.id.clcs_payment_channel_discount);

        switch (channel) {
            case "weixin":
                iconView.setImageResource(R.drawable.clbc_icon_pay_channel_wechat);
                titleView.setText("微信");

                // 更新对应支付方式优惠券信息
                if (discountInfo != null) {
                    discountView.setText(discountInfo.weixin);
                }
                break;
            case "alipay":
                iconView.setImageResource(R.drawable.clbc_icon_pay_channel_ali_pay);
                titleView.setText("支付宝");

                // 更新对应支付方式优惠券信息
                if (discountInfo != null) {
                    discountView.setText(discountInfo.alipay);
                }
                break;
            case "cmb_ywt":
                iconView.setImageResource(R.drawable.clbc_icon_pay_channel_ywt);
                titleView.setText("一网通");

                // 更新对应支付方式优惠券信息
                if (discountInfo != null) {
                    discountView.setText(discountInfo.cmbYwt);
                }
                break;
            case "union_widget":
                iconView.setImageResource(R.drawable.clbc_icon_pay_channel_union);
                titleView.setText("银联");

                // 更新对应支付方式优惠券信息
                if (discountInfo != null) {
                    discountView.setText(discountInfo.unionWidget);
                }
                break;
            case "android_pay":
                if(channelInfo == null){
                    // Returning null makes buildChannelViews skip this code until PaySdk supplies
                    // a config.
                    return null;
                }
                // The icon and title for this channel come from the PaySdk config fields, not from
                // local resources.
                iconView.setImageResource(channelInfo.status);
                titleView.setText(channelInfo.orderType);
                // 更新对应支付方式优惠券信息
                if (discountInfo != null) {
                    discountView.setText(discountInfo.extraData);
                }
                break;
            default:
                // Unknown codes get no row.
                return null;
        }

        view.setOnClickListener(v -> CLBCPaymentChannelsView.this.onChannelClick(channel, v));
        return view;
    }

    private void onChannelClick(String channel, View view) {
        // The channel is stored before refreshSubtotal so that the discount is looked up for the
        // new choice; the check marks are then synced to it.
        payState.setPayChannel(channel);
        refreshSubtotal();
        updateCheckedState();
    }

    private void updateCheckedState() {
        // Only attached children are visited, so hidden rows keep their state until the list is
        // rebuilt; children without the check image are skipped.
        for (int i = 0; i < channelContainer.getChildCount(); i++) {
            View view = channelContainer.getChildAt(i);
            ImageView checkedView = view.findViewById(R.id.clcs_payment_channel_check);
            if (checkedView != null) {
                checkedView.setSelected(TextUtils.equals(payState.getPayChannel(), (String) view.getTag()));
            }
        }
    }

    private void loadWalletBalance() {
        // Success here is code 1, unlike code 0 for the channel request; any other outcome builds
        // the rows without the wallet row.
        ApiClient.createService(ApiWallet.class)
                .getUserWallet()
                .enqueue(new Callback<ApiResponse<Wallet>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Wallet>> call, Response<ApiResponse<Wallet>> response) {
                        if (LifecycleUtils.isContextDestroyed(getContext())) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            ApiResponse<Wallet> resp = response.body();
                            if (resp.getCode() == 1 && resp.getData() != null) {
                                walletBalance = resp.getData().getMoney();
                                updateWalletView();
                                return;
                            }
                        }

                        refreshChannels();
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Wallet>> call, Throwable t) {
                        if (LifecycleUtils.isContextDestroyed(getContext())) {
                            return;
                        }
                        refreshChannels();
                    }
                });

    }

    /**
     * Example: balance 30 against 50 due shows "¥ -30.00", applies 30 and keeps the rows; balance
     * 80 against 50 shows "¥ -50.00", applies 50, selects "wallet" and shows no rows.
     */
    private void updateWalletView() {
        // A zero or negative balance hides the row and falls back to the plain channel list.
        if (walletBalance <= 0) {
            walletLayout.setVisibility(View.GONE);
            refreshChannels();
            return;
        }

        walletLayout.setVisibility(View.VISIBLE);

        walletSubtitleView.setText(String.format(Locale.CHINA, "余额 ¥%.2f", walletBalance));
        walletDiscountView.setText(String.format(Locale.CHINA, "¥ -%.2f", Math.min(walletBalance, order.getActualMoney())));
        walletDiscountView.setSelected(true);

        if (walletBalance >= order.getActualMoney()) {
            clearChannelViews();
            payState.setBalance(order.getActualMoney());
            payState.setPayChannel("wallet");
            refreshSubtotal();
            // The wallet row only gets a click handler here, after the balance has loaded.
            walletLayout.setOnClickListener(v -> CLBCPaymentChannelsView.this.onWalletToggle(v));
        } else {
            payState.setBalance(walletBalance);
            refreshChannels();
            walletLayout.setOnClickListener(v -> CLBCPaymentChannelsView.this.onWalletPartialToggle(v));
        }
    }

    private void onWalletToggle(View view) {
        // When the wallet is turned off, payState still names "wallet", which has no row, so
        // layoutChannels falls through to the saved or default channel and refreshes the subtotal
        // there.
        if (walletDiscountView.isSelected()) {
            walletDiscountView.setSelected(false);
            payState.setBalance(0.0);
            refreshChannels();
        } else {
            walletDiscountView.setSelected(true);
            payState.setBalance(order.getActualMoney());
            payState.setPayChannel("wallet");
            // The rows are removed because the wallet alone covers the whole order.
            clearChannelViews();
            refreshSubtotal();
        }
    }

    private void onWalletPartialToggle(View view) {
        // The channel rows stay in place here; only the wallet amount in payState changes, between
        // 0 and the full balance.
        if (walletDiscountView.isSelected()) {
            walletDiscountView.setSelected(false);
            payState.setBalance(0.0);
        } else {
            walletDiscountView.setSelected(true);
            payState.setBalance(walletBalance);
        }
        refreshSubtotal();
    }

    private void refreshSubtotal() {

        // 修改对应支付方式优惠券金额
        setPaymentChannelDiscount(payState.getPayChannel());

        // Before a subtotal view is attached, the discount is still written to the order but
        // nothing is displayed.
        if (subtotalView != null) {
            subtotalView.setPriceData(order, payState);
        }
    }


    /******************[ Public API ]**********************/

    public void setSubtotalView(CLBCSubtotalView subtotal) {
        // Can be called before or after loading; if an order is already set, the current state is
        // pushed at once.
        subtotalView = subtotal;
        if (order != null) {
            refreshSubtotal();
        }
    }
}

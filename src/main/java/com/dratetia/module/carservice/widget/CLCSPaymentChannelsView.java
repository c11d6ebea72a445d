/*
 * Shows the pay channels offered for an order category and keeps a PayOptions choice and the
 * order's payment discount in step with what the user picks. loadChannels starts a chain of calls:
 * the channel list request, then the discount request, then refreshChannels, which may fetch the
 * wallet balance and init PaySdk before refreshView draws the rows. channelCodes, discountInfo,
 * channelInfo and walletBalance are shared state filled in by these callbacks and read again each
 * time the rows are rebuilt. Selection changes made by the user end in updateSubtotal, which
 * writes the channel discount into orderInfo and rebinds the subtotal view when one is attached.
 */
package com.dratetia.module.carservice.widget;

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

import com.dratetia.clpay.data.DiscountInfo;
import com.dratetia.clpay.data.PayConfig;
import com.dratetia.clpay.data.order.PayApi;
import com.dratetia.clpay.sdk.PaySdk;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.api.PayProxyApi;
import com.dratetia.module.carservice.api.WalletApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.ChannelList;
import com.dratetia.module.carservice.bean.PayOptions;
import com.dratetia.module.carservice.bean.PaymentSummary;
import com.dratetia.module.carservice.bean.Wallet;
import com.dratetia.module.carservice.prefs.CarServicePrefs;
import com.dratetia.support.clutils.util.LifecycleUtils;
import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CLCSPaymentChannelsView extends ConstraintLayout {

    private ViewGroup walletContainer;
    private TextView walletSubtitle;
    private TextView walletDiscount;
    private LinearLayout channelsContainer;
    /**
     * Rows for the non-wallet codes that createChannelView can render, in server order. The first
     * maxVisibleChannels rows are shown at once; the rest appear only after expandChannels.
     */
    private List<View> channelViews;
    /**
     * Set only from a successful wallet response and stays 0 until then.
     */
    private double walletBalance;
    /**
     * With more rows than this limit, only this many are shown and the more button follows them.
     * For example, three rows show the first two plus the more button.
     */
    private int maxVisibleChannels = 2;
    /**
     * Inflated again each time showChannelViews overflows, so expandChannels removes the latest
     * instance.
     */
    private View moreButton;

    /**
     * Holds the chosen channel and the wallet amount used. It is not reset by refreshView, so a
     * rebuilt list tries to select the same channel first.
     */
    private PayOptions payInfo;
    /**
     * Set by loadChannels and read and written by the wallet and discount code. loadChannels must
     * therefore run before any wallet or channel handling.
     */
    private PaymentSummary orderInfo;
    private CLCSSubtotalView subtotalView;

    /**
     * Offered codes in server order, which may include "wallet". It stays null until the channel
     * list response arrives, and refreshChannels does nothing until then.
     */
    private List<String> channelCodes;

    // 渠道优惠信息和支付渠道详情
    private DiscountInfo discountInfo;
    /**
     * Config from PaySdk. createChannelView leaves out the android_pay row while this is null.
     */
    private PayConfig channelInfo;

    public CLCSPaymentChannelsView(Context context) {
        super(context);
        initView(context);
    }

    public CLCSPaymentChannelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CLCSPaymentChannelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates into this view and attaches the result. payInfo starts with no channel, so the
     * first showChannelViews falls back to the saved or server channel.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.clcs_widget_payment_channels, this, true);
        walletContainer = findViewById(R.id.clcs_payment_channels_wallet);
        walletSubtitle = findViewById(R.id.clcs_payment_channels_wallet_subtitle);
        walletDiscount = findViewById(R.id.clcs_payment_channels_wallet_discount);
        channelsContainer = findViewById(R.id.clcs_payment_channels_container);

        channelViews = new ArrayList<>();
        payInfo = new PayOptions();
    }

    /**
     * Replaces orderInfo at once, but the rows come later. An error response or a response without
     * codes only shows a toast, which stops the chain, and no rows are drawn.
     */
    void loadChannels(int category, PaymentSummary orderInfo) {
        this.orderInfo = orderInfo;

        // category 54 is requested as 52
        int payType = category == 54 ? 52 : category;

        PayProxyApi service = ApiClient.createService(PayProxyApi.class);
        service.getPayChannels(payType).enqueue(new Callback<ApiResponse<ChannelList>>() {
            @Override
            public void onResponse(Call<ApiResponse<ChannelList>> call, Response<ApiResponse<ChannelList>> response) {
                // The response may arrive after the host screen is gone; returning here skips the
                // toasts and view work on a destroyed context.
                if (LifecycleUtils.isContextDestroyed(getContext())){
                    return;
                }
                ApiResponse<ChannelList> resp = response.body();
                if (resp != null) {
                    // This endpoint signals success with code 0, unlike the wallet call below,
                    // which checks for 1.
                    if (resp.getCode() == 0 && resp.getData() != null && resp.getData().getChannels() != null) {
                        channelCodes = resp.getData().getChannels();
                        // 渠道详情优惠接口
                        loadDiscounts(payType);
                    } else {
                        // Prefers the server message and falls back to the generic network error
                        // text when it is empty.
                        Toast.makeText(getContext(), TextUtils.isEmpty(resp.getMsg()) ?
                                getResources().getString(R.string.clcs_network_error) : resp.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ChannelList>> call, Throwable t) {
                if (LifecycleUtils.isContextDestroyed(getContext())){
                    return;
                }
                Toast.makeText(getContext(), getResources().getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rows are refreshed whether this call succeeds or fails. On failure discountInfo keeps its
     * earlier value, which is null the first time, so rows show no discount text and
     * setPaymentChannelDiscount writes 0.
     */
    private void loadDiscounts(int payType) {
        PayApi payApi = new PayApi();
        payApi.requestOrderByType(String.valueOf(payType), new PayApi.PayApiCallback() {
            @Override
            public void onSuccess(DiscountInfo response) {
                if (LifecycleUtils.isContextDestroyed(getContext())){
                    return;
                }
                discountInfo = response;
                refreshChannels();
            }

            @Override
            public void onFailure(String message) {
                if (LifecycleUtils.isContextDestroyed(getContext())){
                    return;
                }
                // Refreshes before the toast so the channel list still appears when the discount
                // request fails.
                refreshChannels();
                if (!TextUtils.isEmpty(message)) {
                    // Messages with this prefix are not shown to the user.
                    if (!message.startsWith("cookie登录")) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 设置可用的支付渠道
    private void refreshChannels() {
        if (channelCodes == null || channelCodes.isEmpty()) {
            return;
        }
        // When wallet is offered, loadWalletBalance is responsible for calling refreshView. When
        // android_pay is offered, the rows are drawn without its row, and setChannelInfo draws them
        // again once PaySdk returns a config.
        if (channelCodes.contains("wallet")) {
            // PaySdk hands its config to setChannelInfo, which redraws the rows once a non-null
            // config comes back.
            if (channelCodes.contains("android_pay")) {
                PaySdk.init(getContext(), payConfig -> setChannelInfo(payConfig));
            }
            loadWalletBalance();
        } else if (channelCodes.contains("android_pay")) {
            PaySdk.init(getContext(), payConfig -> setChannelInfo(payConfig));
            refreshView();
        } else {
            refreshView();
        }
    }

    /**
     * 支付渠道详情信息
     */
    private void setChannelInfo(PayConfig channelInfo) {
        // Stored even when it is null or when the wallet covers the order, so the next refreshView
        // includes or omits the android_pay row to match.
        this.channelInfo = channelInfo;
        // While the wallet covers the whole order no rows are shown; they are built when it is
        // deselected.
        if (channelInfo != null && !(walletDiscount.isSelected()
                && TextUtils.equals(payInfo.getPayChannel(), "wallet"))) {
            refreshView();
        }
    }

    // 创建支付渠道列表
    private void buildChannelViews() {
        // Inflates new views on every rebuild. Empty codes, unknown codes and android_pay without
        // a config are left out.
        channelViews.clear();
        for (String channel : channelCodes) {
            if (!TextUtils.isEmpty(channel)
                    && !TextUtils.equals(channel, "wallet")) {
                View channelView = createChannelView(channel);
                if (channelView != null) {
                    channelViews.add(channelView);
                }
            }
        }
    }

    /**
     * Draws the list from scratch. payInfo is kept, so the current channel is tried first when
     * selecting again.
     */
    private void refreshView() {
        clearChannels();
        buildChannelViews();
        showChannelViews();
    }

    // 向界面添加支付渠道
    private void showChannelViews() {
        // Drops the old rows and any old more button before adding the new ones.
        channelsContainer.removeAllViews();
        // For example, with 4 rows and a limit of 2, rows 0 and 1 are added and then the more
        // button; rows 2 and 3 wait for expandChannels.
        if (channelViews.size() > maxVisibleChannels) {
            addMoreButton();
            for (int i = 0; i < maxVisibleChannels; i++) {
                channelsContainer.addView(channelViews.get(i));
                if (i == maxVisibleChannels - 1) {
                    channelsContainer.addView(moreButton);
                }
            }
        } else {
            for (View cell : channelViews) {
                channelsContainer.addView(cell);
            }
        }
        // 默认选中（优先选择当前渠道，其次先前默认的，否则选择服务端返回的第一个渠道）
        String serviceChannel = channelCodes.isEmpty() ? "" : channelCodes.get(0);
        // Candidates are tried in this order: the current channel, the channel saved by
        // openChannelDetail, the first server code, then fixed codes. The first one that matches a
        // built row wins and updates the subtotal. After the wallet is deselected the current
        // channel is "wallet", which has no row, so the saved or server choice applies. If nothing
        // matches, nothing is selected and the subtotal is not updated.
        if (selectChannel(payInfo.getPayChannel())) {
            updateSubtotal();
        } else if (selectChannel(CarServicePrefs.getPayChannel(getContext()))) {
            updateSubtotal();
        } else if (selectChannel(serviceChannel)) {
            updateSubtotal();
        } else if (selectChannel("weixin")) {
            updateSubtotal();
        } else if (selectChannel("alipay")) {
            updateSubtotal();
        } else if (selectChannel("cmb_ywt")) {
            updateSubtotal();
        } else if (selectChannel("union_widget")) {
            updateSubtotal();
        } else if (selectChannel("android_pay")) {
            updateSubtotal();
        }
    }

    /**
     * Only called on freshly built rows, so no other check needs clearing. Returns false for empty
     * codes and for codes without a row.
     */
    private boolean selectChannel(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return false;
        }
        // Searches only the rows that are currently shown. Tags are the channel codes set in
        // createChannelView.
        View channelView = channelsContainer.findViewWithTag(channel);
        if (channelView != null) {
            View checkView = channelView.findViewById(R.id.clcs_payment_channel_check);
            checkView.setSelected(true);

            payInfo.setPayChannel(channel);
            return true;
        } else {
            // A match found only here is hidden behind the more button, so the list is expanded
            // first to make the selected row visible.
            for (View cell : channelViews) {
                if (TextUtils.equals(channel, (String) cell.getTag())) {
                    expandChannels();
                    View checkView = cell.findViewById(R.id.clcs_payment_channel_check);
                    checkView.setSelected(true);
                    payInfo.setPayChannel(channel);
                    return true;
                }
            }
        }
        return false;
    }

    // 不同支付渠道的优惠计算
    private void setPaymentChannelDiscount(String channelCode) {
        String discount = "";
        if (discountInfo != null) {
            switch (channelCode) {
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
                orderInfo.setPaymentDiscount(Double.parseDouble(discount));
            } else {
                orderInfo.setPaymentDiscount(0.0);
            }
        } else {
            orderInfo.setPaymentDiscount(0.0);
        }
    }

    private void clearChannels() {
        channelsContainer.removeAllViews();
    }

    /**
     * Inflated without attaching; showChannelViews places it after the last visible row.
     */
    private void addMoreButton() {
        moreButton = LayoutInflater.from(getContext())
                .inflate(R.layout.clcs_row_payment_channels_more_view,
                        channelsContainer,
                        false);
        moreButton.setOnClickListener(this::onMoreClicked);
    }

    private void onMoreClicked(View view) {
        expandChannels();
    }

    // 展开支付渠道列表
    private void expandChannels() {
        channelsContainer.removeView(moreButton);
        for (int i = maxVisibleChannels; i < channelViews.size(); i++) {
            channelsContainer.addView(channelViews.get(i));
        }
    }

    // 新建支付渠道列表item
    private View createChannelView(final String channel) {
        // Returns null for unknown codes and for android_pay until a PaySdk config is stored. The
        // tag set here is how selectChannel and updateChannelChecks find a row.
        View channelView = LayoutInflater.from(getContext())
                .inflate(R.layout.clcs_row_paymen_channel, channelsContainer,
                        false);
        channelView.setTag(channel);
        ImageView iconView = channelView.findViewById(R.id.clcs_payment_channel_icon);
        TextView titleView = channelView.findViewById(R.id.clcs_payment_channel_title);
        TextView detailView = channelView.findViewById(R.id.clcs_payment_channel_discount);
        switch (channel) {
            case "weixin":
                iconView.setImageResource(R.drawable.clcs_icon_pay_channel_wechat);
                titleView.setText("微信");
                if (discountInfo != null) {
                    detailView.setText(discountInfo.weixin);
                }
                break;
            case "alipay":
                iconView.setImageResource(R.drawable.clcs_icon_pay_channel_ali_pay);
                titleView.setText("支付宝");
                if (discountInfo != null) {
                    detailView.setText(discountInfo.alipay);
                }
                break;
            case "cmb_ywt":
                iconView.setImageResource(R.drawable.clcs_icon_pay_channel_ywt);
                titleView.setText("一网通");
                if (discountInfo != null) {
                    detailView.setText(discountInfo.cmbYwt);
                }
                break;
            case "union_widget":
                iconView.setImageResource(R.drawable.clcs_icon_pay_channel_union);
                titleView.setText("银联");
                if (discountInfo != null) {
                    detailView.setText(discountInfo.unionWidget);
                }
                break;
            case "android_pay":
                if (channelInfo == null) {
                    return null;
                }
                // The android_pay row takes its icon resource and title from the PaySdk config
                // rather than from fixed resources.
                iconView.setImageResource(channelInfo.status);
                titleView.setText(channelInfo.orderType);
                if (discountInfo != null) {
                    detailView.setText(discountInfo.extraData);
                }
                break;
            default:
                return null;
        }

        channelView.setOnClickListener(v -> onChannelClicked(channel, v));

        return channelView;
    }

    /**
     * Leaves the wallet amount in payInfo as set by the wallet toggle. The discount is recomputed
     * before the checks are redrawn.
     */
    private void onChannelClicked(String channel, View view) {
        payInfo.setPayChannel(channel);
        updateSubtotal();
        updateChannelChecks();
    }

    /**
     * Walks only the shown children. The more button has no check view, so the null test skips it.
     */
    private void updateChannelChecks() {
        for (int i = 0; i < channelsContainer.getChildCount(); i++) {
            View childView = channelsContainer.getChildAt(i);
            ImageView checkView = childView.findViewById(R.id.clcs_payment_channel_check);
            if (checkView != null) {
                checkView.setSelected(TextUtils.equals(payInfo.getPayChannel(), (String) childView.getTag()));
            }
        }
    }

    // 获取钱包余额
    private void loadWalletBalance() {
        // Any failure draws the rows without the wallet; on success updateWalletView decides what
        // to show.
        WalletApi walletApi = ApiClient.createService(WalletApi.class);
        walletApi.getUserWallet().enqueue(new Callback<ApiResponse<Wallet>>() {
            @Override
            public void onResponse(Call<ApiResponse<Wallet>> call, Response<ApiResponse<Wallet>> response) {
                if (LifecycleUtils.isContextDestroyed(getContext())){
                    return;
                }
                boolean succeed = false;
                if (response.isSuccessful()) {
                    ApiResponse<Wallet> resp = response.body();
                    // This endpoint signals success with code 1.
                    if (resp.getCode() == 1 && resp.getData() != null) {
                        walletBalance = response.body().getData().getMoney();
                        succeed = true;
                        updateWalletView();
                    }
                }
                if (!succeed) {
                    refreshView();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Wallet>> call, Throwable t) {
                if (LifecycleUtils.isContextDestroyed(getContext())){
                    return;
                }
                refreshView();
            }
        });
    }

    // 更新钱包余额界面
    private void updateWalletView() {
        // A zero or negative balance hides the wallet and shows the channels as if no wallet were
        // offered.
        if (walletBalance <= 0) {
            walletContainer.setVisibility(GONE);
            refreshView();
        } else {
            walletContainer.setVisibility(VISIBLE);
            walletSubtitle.setText(String.format(Locale.CHINA, "余额 ¥%.2f", walletBalance));
            // The deduction shown is the smaller of the balance and the amount due. For example, a
            // balance of 30 on a 20 order shows "¥ -20.00".
            walletDiscount.setText(String.format(Locale.CHINA, "¥ -%.2f",
                    Math.min(walletBalance, orderInfo.getActualMoney())));
            walletDiscount.setSelected(true);
            // When the balance covers the order, the wallet pays it all, the rows are cleared, and
            // wallet clicks toggle full payment. Otherwise the balance is deducted alongside a
            // channel that the user picks from the rows.
            if (walletBalance >= orderInfo.getActualMoney()) {
                clearChannels();
                payInfo.setBalance(orderInfo.getActualMoney());
                payInfo.setPayChannel("wallet");
                updateSubtotal();
                walletContainer.setOnClickListener(this::onWalletClicked);
            } else {
                payInfo.setBalance(walletBalance);
                refreshView();
                walletContainer.setOnClickListener(this::onWalletBalanceClicked);
            }
        }
    }

    /**
     * Used when the balance covers the order. Deselecting sets the balance to 0 and rebuilds the
     * rows; since payInfo still says "wallet", a different channel is then selected. Selecting
     * again clears the rows and makes the wallet the channel.
     */
    private void onWalletClicked(View view) {
        if (walletDiscount.isSelected()) {
            walletDiscount.setSelected(false);
            payInfo.setBalance(0);
            refreshView();
        } else {
            walletDiscount.setSelected(true);
            payInfo.setBalance(orderInfo.getActualMoney());
            payInfo.setPayChannel("wallet");
            clearChannels();
            updateSubtotal();
        }
    }

    /**
     * Used when the balance covers only part of the order. It toggles whether the balance is
     * deducted and leaves the chosen channel and the rows as they are.
     */
    private void onWalletBalanceClicked(View view) {
        if (walletDiscount.isSelected()) {
            walletDiscount.setSelected(false);
            payInfo.setBalance(0);
        } else {
            walletDiscount.setSelected(true);
            payInfo.setBalance(walletBalance);
        }
        updateSubtotal();
    }

    // 更新支付后界面（合计，优惠等等）
    private void updateSubtotal() {
        // The discount must be in orderInfo before the subtotal view reads it.
        setPaymentChannelDiscount(payInfo.getPayChannel());
        if (subtotalView != null) {
            subtotalView.bindOrder(orderInfo, payInfo);
        }
    }

    /**
     * Saves the current channel so a later list prefers it after the current one. If the wallet
     * covers the order, "wallet" is saved, and no row matches it.
     */
    public void openChannelDetail() {
        CarServicePrefs.setPayChannel(getContext(), payInfo.getPayChannel());
    }

    /**
     * Binds at once if loadChannels has already set orderInfo; otherwise the first selection binds
     * it.
     */
    public void setSubtotalView(CLCSSubtotalView subtotalView) {
        this.subtotalView = subtotalView;
        if (orderInfo != null) {
            updateSubtotal();
        }
    }
}

/*
 * Shows one oil card top-up order: its details, refund notes, a promotional text line, a prize
 * dialog and a share icon. initViews reads the order id from the Intent and starts four
 * independent requests: order details, prize, promotional text and rating. Each async callback
 * first checks isDestroyed() so late responses never touch a dead UI. The share state is loaded
 * only after the prize request finishes, whether it succeeds or fails. shareInfo is filled by the
 * share callbacks and read by the share click handler.
 */
package com.dratetia.module.carservice.ui.activity.oil_card_recharge;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dratetia.module.carservice.api.CarServiceApi;
import com.dratetia.module.carservice.share.ServiceType;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.CLCSPrizeModel;
import com.dratetia.module.carservice.bean.CarServiceRefundInfo;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.OperationBannerData;
import com.dratetia.module.carservice.bean.CarServiceOrder;
import com.dratetia.module.carservice.bean.CarServiceType;
import com.dratetia.module.carservice.bean.ShareInfo;
import com.dratetia.module.carservice.prefs.UserInfoPrefs;
import com.dratetia.module.carservice.ui.activity.ShareActivity;
import com.dratetia.module.carservice.util.VoucherShareUtil;
import cn.branonex.analytics.Analytics;
import com.dratetia.module.carservice.util.KefuParams;
import com.dratetia.module.carservice.widget.CLCSPrizeDialogFragment;
import com.dratetia.module.carservice.widget.CustomProgressFragment;
import com.dratetia.module.carservice.widget.CustomerServiceButton;
import com.dratetia.module.carservice.widget.EvaluateView;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

import java.util.List;

/* 加油卡充值订单详情 */
public class OilCardRechargeOrderActivity extends ShareActivity {

    /**
     * Views are bound once in findViews; bindOrderInfo only writes text into them and never
     * re-finds them.
     */
    private TextView orderIdView;
    private TextView orderDateView;
    private TextView payStateView;
    private TextView orderDescriptionView;
    private TextView rechargeCardNumberView;
    private TextView sumView;
    private TextView refundedReasonView;
    private TextView explainView1;
    private TextView explainView2;
    private ImageView shareImageView;
    private TextView operationView;
    private LinearLayout refundInfoLayout;

    /**
     * Set only by a successful order response with code 0 and non-null data, so it stays null
     * until then.
     */
    private CarServiceOrder orderInfo;
    private String orderId;
    private String refundReason;
    /**
     * Comes from the launching Intent and defaults to false; only when true does requestPrize ask
     * the server for a reward.
     */
    private boolean isPaySuccess;
    /**
     * Filled asynchronously by the share callbacks and handed back to VoucherShareUtil on each
     * share click, so it may still be null if the user taps before content arrives.
     */
    private ShareInfo shareInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.clcs_activity_oil_card_recharge_order;
    }

    @Override
    protected void initViews() {
        // Views are found before the orderId check, so they already exist even on the early finish
        // path.
        setupTitle();
        findViews();

        orderId = getIntent().getStringExtra("orderId");
        isPaySuccess = getIntent().getBooleanExtra("isPaySuccess", false);
        // A missing or empty orderId ends the activity at once; none of the requests below are
        // started in that case.
        if (TextUtils.isEmpty(orderId)) {
            finish();
            return;
        }

        loadOrder(orderId);
        requestPrize();
        loadOperationText();
        setupEvaluateView();
    }

    private void setupEvaluateView() {
        EvaluateView evaluateView = findViewById(R.id.eva);
        evaluateView.requestEvaluate(orderId, CarServiceType.OIL_CARD_TOP_UP.getValue(), "油卡充值");
    }

    /**
     * The prize and share requests are chained: loadShareContent runs in every branch, but after a
     * paid order only once the reward call has answered. A prize dialog appears only for an HTTP
     * success whose body has code 0 and non-null data.
     */
    private void requestPrize() {
        if (isPaySuccess) {
            ApiClient.createService(CarServiceApi.class)
                    .wardMoney(CarServiceType.OIL_CARD_TOP_UP.getValue(), orderId)
                    .enqueue(new Callback<ApiResponse<CLCSPrizeModel>>() {

                        @Override
                        public void onResponse(Call<ApiResponse<CLCSPrizeModel>> call, Response<ApiResponse<CLCSPrizeModel>> response) {
                            if (isDestroyed()) return;
                            loadShareContent();

                            if (response.isSuccessful()) {
                                ApiResponse<CLCSPrizeModel> result = response.body();
                                if (result != null && result.getCode() == 0 && result.getData() != null) {
                                    showPrizeDialog(result.getData());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponse<CLCSPrizeModel>> call, Throwable t) {
                            if (isDestroyed()) return;
                            loadShareContent();
                        }
                    });
        } else {
            loadShareContent();
        }
    }

    /**
     * Any dialog already tagged "prize" is removed first, so repeated calls leave only the newest
     * one on screen. Both steps use the same tag, which keeps the lookup and the show in step.
     */
    private void showPrizeDialog(CLCSPrizeModel model) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("prize");
        if (fragment != null) {
            // Committing with state loss tolerated lets this run from a network callback even
            // after the activity's state has been saved.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        CLCSPrizeDialogFragment dialog = new CLCSPrizeDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("PRIZE", model);
        dialog.setArguments(args);

        dialog.show(getSupportFragmentManager(), "prize");
    }

    /**
     * onShareResult decides whether the share icon is shown, and onShareContent stores the payload
     * for later clicks. When the payload carries an activity, its icon URL is loaded into the same
     * ImageView; otherwise a bundled red voucher drawable is used.
     */
    private void loadShareContent() {
        VoucherShareUtil.requestShareContent(orderId, CarServiceType.OIL_CARD_TOP_UP.getValue(), new VoucherShareUtil.ShareResultCallback() {
            @Override
            public void onShareResult(boolean showIt) {
                if (isDestroyed()) return;
                shareImageView.setVisibility(showIt ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onShareContent(ShareInfo shareContent) {
                if (isDestroyed()) return;
                shareInfo = shareContent;
                if (shareContent.activity != null) {
                    ImageRequest request = new ImageRequest.ImageRequestBuilder()
                            .url(shareContent.activity.icon)
                            .into(shareImageView)
                            .build();
                    ImageLoader.displayImage(OilCardRechargeOrderActivity.this, request);
                } else {
                    shareImageView.setImageResource(R.drawable.clcs_share_voucher_red);
                }
            }
        });
    }

    /**
     * Only the first banner of the returned list is used, and the text view is made visible only
     * when that list is non-empty and the code is 0. Its title is parsed as HTML.
     */
    private void loadOperationText() {
        ApiClient.createService(CarServiceApi.class)
                .getMessages("order_oilcard_text")
                .enqueue(new Callback<ApiResponse<OperationBannerData>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<OperationBannerData>> call, Response<ApiResponse<OperationBannerData>> response) {
                        if (isDestroyed()) return;
                        if (response.isSuccessful()) {
                            ApiResponse<OperationBannerData> result = response.body();
                            if (result.getCode() == 0 && result.getData() != null && result.getData().getList() != null && !result.getData().getList().isEmpty()) {
                                final OperationBannerData.OperationBanner banner = result.getData().getList().get(0);
                                operationView.setText(Html.fromHtml(banner.getTitle()));
                                operationView.setVisibility(View.VISIBLE);
                                // Without a URL the banner is shown as plain text with no click
                                // listener.
                                if (!TextUtils.isEmpty(banner.getUrl())) {
                                    operationView.setOnClickListener(v -> openBanner(banner, v));
                                }
                            }
                        }
                    }

                    // Nothing happens if no AppCourierClient module is registered with
                    // CourierManager.
                    private void openBanner(OperationBannerData.OperationBanner banner, View v) {
                        AppCourierClient appCourierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
                        if (appCourierClient != null) {
                            appCourierClient.openUrl(OilCardRechargeOrderActivity.this, banner.getUrl(), "");
                        }
                    }

                    // A failed request is ignored, so the operation view keeps whatever visibility
                    // the layout gives it.
                    @Override
                    public void onFailure(Call<ApiResponse<OperationBannerData>> call, Throwable t) {

                    }
                });
    }

    private void setupTitle() {
        toolbar.setTitle("订单详情");
    }

    private void findViews() {
        orderIdView = (TextView) findViewById(R.id.textview_order_id);
        orderDateView = (TextView) findViewById(R.id.textview_order_date);
        orderDescriptionView = (TextView) findViewById(R.id.textview_order_description);
        payStateView = (TextView) findViewById(R.id.textview_pay_state);
        rechargeCardNumberView = (TextView) findViewById(R.id.textview_recharge_card_number);
        sumView = (TextView) findViewById(R.id.textview_sum);
        refundedReasonView = (TextView) findViewById(R.id.textview_refunded_reason);
        refundInfoLayout = findViewById(R.id.refund_info_ll);
        operationView = findViewById(R.id.clcs_oil_recharge_order_detail_operation);
        explainView1 = (TextView) findViewById(R.id.textview_explain_1);
        explainView2 = (TextView) findViewById(R.id.textview_explain_2);

        shareImageView = (ImageView) findViewById(R.id.imageview_share);
        shareImageView.setOnClickListener(this::onShareClick);

        // The user id and token from preferences are passed to the customer-service button, along
        // with the YouKa service type. The local name cardId holds the user id, not an oil card
        // number.
        String cardId = UserInfoPrefs.getUserId(this);
        String token = UserInfoPrefs.getUserToken(this);
        CustomerServiceButton oilCardAssistant = findViewById(R.id.imageview_assistant);
        oilCardAssistant.setModel(new KefuParams(cardId, token, null, null, ServiceType.YouKa, null, null, 0));
    }

    private void onShareClick(View v) {
        // shareView and tipView are inherited from ShareActivity. The callback keeps the icon
        // visibility and the stored shareInfo in step with whatever the utility reports after
        // handling the click.
        VoucherShareUtil.handleShareActivity(orderId, CarServiceType.OIL_CARD_TOP_UP.getValue(), shareInfo, this, shareView, tipView, new VoucherShareUtil.ShareCallback() {
            @Override
            public void onShareResult(boolean showIt) {
                shareImageView.setVisibility(showIt ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onShareContent(ShareInfo shareContent) {
                shareInfo = shareContent;
            }
        });
    }

    /**
     * Each field is written only when the order supplies a non-empty value; otherwise the view
     * keeps its layout default. Called only from loadOrder after orderInfo is known to be
     * non-null.
     */
    private void bindOrderInfo() {
        String orderNumber = orderInfo.getOrderNumber();
        if (!TextUtils.isEmpty(orderNumber)) {
            orderIdView.setText(getString(R.string.clcs_order_number, orderNumber));
        }

        String time = orderInfo.getmTime();
        if (!TextUtils.isEmpty(time)) {
            orderDateView.setText(time);
        }

        String description = orderInfo.getTitle();
        if (!TextUtils.isEmpty(description)) {
            orderDescriptionView.setText(description);
        }

        String statusName = orderInfo.getStatusName();
        if (!TextUtils.isEmpty(statusName)) {
            payStateView.setText(statusName);
            // An analytics event is sent each time a non-empty status is bound, with the status
            // name appended to the label.
            Analytics.logEvent(OilCardRechargeOrderActivity.this,
                    "585_youkachongzhi", "订单-" + statusName);
        }

        String volumn = orderInfo.getOilCardId();
        if (!TextUtils.isEmpty(volumn)) {
            rechargeCardNumberView.setText(getString(R.string.clcs_oil_card, volumn));
        }

        String actualFee = orderInfo.getActualFee();
        if (!TextUtils.isEmpty(actualFee)) {
            String text = getString(R.string.clcs_pay_sum, actualFee);
            int color = getResources().getColor(R.color.clcs_new_version_red);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            SpannableString spannableString = new SpannableString(text);
            // The first three characters of the formatted amount keep the default color, and the
            // red span runs from index 3 to the end. For example, an 8-character result colors
            // characters 3 through 7.
            spannableString.setSpan(colorSpan, 3, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sumView.setText(spannableString);
        }

        refundReason = orderInfo.getRefundReason();
        // The reason view is shown only when a reason exists. It is never hidden here, so its
        // hidden state depends on the layout.
        if (!TextUtils.isEmpty(refundReason)) {
            refundedReasonView.setVisibility(View.VISIBLE);
            refundedReasonView.setText(refundReason);
        }

        // At most two memo lines are shown: one entry fills only the first view, and entries
        // beyond the second are ignored.
        List<String> statusMemo = orderInfo.getStatusMemo();
        if (statusMemo != null && !statusMemo.isEmpty()) {
            if (statusMemo.size() == 1) {
                explainView1.setText(statusMemo.get(0));
            } else {
                explainView1.setText(statusMemo.get(0));
                explainView2.setText(statusMemo.get(1));
            }
        }

        // Rows are appended to the layout, and entries with no message yield null and are skipped.
        // The layout stays visible even if every entry was skipped.
        List<CarServiceRefundInfo> refundInfoList = orderInfo.getRefundInfoList();
        if (refundInfoList != null && !refundInfoList.isEmpty()) {
            refundInfoLayout.setVisibility(View.VISIBLE);
            for (CarServiceRefundInfo refundInfo : refundInfoList) {
                View view = createRefundInfoView(refundInfo);
                if (view != null) {
                    refundInfoLayout.addView(view);
                }
            }
        } else {
            refundInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A progress fragment is shown before the request and dismissed in both callbacks. A null body
     * or non-zero code shows a "no such order" toast. Code 0 with null data dismisses the dialog
     * silently and binds nothing.
     */
    private void loadOrder(String orderId) {
        final CustomProgressFragment progressFragment = new CustomProgressFragment();
        progressFragment.showSafely(getSupportFragmentManager());

        ApiClient.createService(CarServiceApi.class)
                .getOilCardOrder(orderId)
                .enqueue(new Callback<ApiResponse<CarServiceOrder>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<CarServiceOrder>> call, Response<ApiResponse<CarServiceOrder>> response) {
                        // This check comes before the dismiss so that a destroyed activity's
                        // fragment manager is not touched.
                        if (isDestroyed()) return;
                        progressFragment.dismissAllowingStateLoss();

                        ApiResponse<CarServiceOrder> result = response.body();
                        if (result == null || result.getCode() != 0) {
                            Toast.makeText(OilCardRechargeOrderActivity.this, "无此订单信息", Toast.LENGTH_SHORT).show();
                        } else {
                            orderInfo = result.getData();
                            if (orderInfo != null) {
                                bindOrderInfo();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<CarServiceOrder>> call, Throwable t) {
                        if (isDestroyed()) return;
                        progressFragment.dismissAllowingStateLoss();
                        Toast.makeText(OilCardRechargeOrderActivity.this, "无此订单信息", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Returns null when the message is empty, which tells bindOrderInfo to skip the entry.
     * Otherwise it builds a padded text row whose message is parsed as HTML.
     */
    private View createRefundInfoView(CarServiceRefundInfo refundInfo) {
        if (TextUtils.isEmpty(refundInfo.getMessage())) return null;

        TextView textView = new TextView(this);
        // A full-width row with wrapped height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DensityUtils.dpToPx(5.0F);
        textView.setLayoutParams(params);
        textView.setBackgroundResource(R.drawable.clcs_selector_default_white_pressed_grey);
        textView.setPadding(DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F));
        textView.setTextSize(16.0F);
        textView.setText(Html.fromHtml(refundInfo.getMessage()));
        // Only rows with a URL get the right-arrow icon and a click handler, so rows without one
        // look and act as plain text.
        if (!TextUtils.isEmpty(refundInfo.getUrl())) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.clcs_icon_arrow_right_gray, 0);
            textView.setOnClickListener(v -> onRefundInfoClick(refundInfo, v));
        }
        return textView;
    }

    /**
     * Opens the refund entry's URL through the courier module and does nothing if that module is
     * absent.
     */
    private void onRefundInfoClick(CarServiceRefundInfo refundInfo, View v) {
        AppCourierClient appCourierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
        if (appCourierClient != null) {
            appCourierClient.openUrl(this, refundInfo.getUrl(), "");
        }
    }

}

/*
 * Shows the details of one phone top-up order. start() puts the order id and a from-payment flag
 * into the intent. initViews binds the widgets and wires the share and customer service buttons,
 * and initData reads the extras and sends separate asynchronous requests for the order detail,
 * share content, a promotion line and the evaluation view. Each Retrofit callback checks
 * isActivityFinishing before touching views, because a response can arrive while the page is
 * closing. The shareInfo field is written by the share-content request and by the share dialog
 * callbacks, and it is read whenever the share button is tapped.
 */
package com.dratetia.module.carservice.ui.activity.telephone_top_up;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.api.CarServiceApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.CarServiceRefundInfo;
import com.dratetia.module.carservice.bean.CarServiceType;
import com.dratetia.module.carservice.bean.OperationBannerData;
import com.dratetia.module.carservice.bean.RefundResponse;
import com.dratetia.module.carservice.bean.ShareInfo;
import com.dratetia.module.carservice.prefs.UserInfoPrefs;
import com.dratetia.module.carservice.share.ServiceType;
import com.dratetia.module.carservice.ui.activity.ShareActivity;
import com.dratetia.module.carservice.util.KefuParams;
import com.dratetia.module.carservice.util.VoucherShareUtil;
import com.dratetia.module.carservice.widget.CustomProgressFragment;
import com.dratetia.module.carservice.widget.CustomerServiceButton;
import com.dratetia.module.carservice.widget.EvaluateView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.List;

public class TelephoneTopUpDetailActivity extends ShareActivity {

    /**
     * The extra keys "orderId" and "isFromPayment" must match the ones initData reads. Passing
     * isFromPayment as true makes the share prompt open as soon as the share content arrives,
     * without waiting for a tap.
     */
    public static void start(Context context, String orderId, boolean isFromPayment) {
        Intent intent = new Intent(context, TelephoneTopUpDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isFromPayment", isFromPayment);
        context.startActivity(intent);
    }

    private TextView orderIdText;
    private TextView orderDateText;
    private TextView paySumText;
    private TextView payStatusText;
    private TextView telephoneNumberText;
    private TextView telephoneLabelText;
    private TextView topUpTypeText;
    private TextView descriptionText;
    private TextView refundReasonText;
    private LinearLayout refundInfoLayout;
    private TextView explain1Text;
    private TextView explain2Text;
    private TextView titleText;
    private TextView operationText;

    private CustomerServiceButton customerServiceButton;

    private ImageView shareImageView;
    private String orderId;
    /**
     * Holds the last share content received, either from loadShareInfo or from a share dialog
     * callback. It stays null until the first one arrives, and onShareClick passes it on as it
     * stands.
     */
    private ShareInfo shareInfo;
    /**
     * Copied from the intent in initData and read only when the share content arrives in
     * loadShareInfo.
     */
    private boolean fromPayment;

    /**
     * Created on the first loadOrderDetail call and reused after that; hideProgress does nothing
     * while it is still null.
     */
    private CustomProgressFragment progressFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.clcs_activity_telephone_top_up_detail;
    }

    @Override
    protected void initViews() {
        orderIdText = (TextView) findViewById(R.id.textview_order_id);
        orderDateText = (TextView) findViewById(R.id.textview_order_date);
        titleText = (TextView) findViewById(R.id.textview_top_up_title);
        payStatusText = (TextView) findViewById(R.id.textview_pay_status);
        telephoneLabelText = (TextView) findViewById(R.id.textview_top_up_telephone_number_label);
        telephoneNumberText = (TextView) findViewById(R.id.textview_telephone_number);
        topUpTypeText = (TextView) findViewById(R.id.textview_top_up_type);
        descriptionText = (TextView) findViewById(R.id.textview_top_up_description);
        paySumText = (TextView) findViewById(R.id.textview_pay_sum);
        refundReasonText = (TextView) findViewById(R.id.textview_refunded_reason);
        refundInfoLayout = (LinearLayout) findViewById(R.id.refund_info_ll);
        explain1Text = (TextView) findViewById(R.id.textview_explain_1);
        explain2Text = (TextView) findViewById(R.id.textview_explain_2);
        operationText = (TextView) findViewById(R.id.clcs_tel_top_up_order_detail_operation);
        customerServiceButton = (CustomerServiceButton) findViewById(R.id.imageview_assistant);
        // Builds the support parameters from the stored user id and token, the top-up service type
        // and fixed source tags. The two empty strings and the trailing 0 are passed exactly as
        // written.
        customerServiceButton.setModel(new KefuParams(UserInfoPrefs.getUserId(this),
                UserInfoPrefs.getUserToken(this), "", "", ServiceType.HuaFei, "592_phone", "手机充值订单详情", 0));
        // The share button sits in the page's header.
        shareImageView = (ImageView) findViewById(R.id.imageview_share);
        shareImageView.setOnClickListener(this::onShareClick);
        setDetailTitle();
    }

    /**
     * Passes the current shareInfo to VoucherShareUtil together with the base class's shareView
     * and tipView; shareInfo can be null if the share request has not returned yet. The callbacks
     * replace the stored shareInfo and show or hide the share button depending on whether sharing
     * is still valid.
     */
    private void onShareClick(View view) {
        VoucherShareUtil.handleShareActivity(orderId, CarServiceType.TELEPHONE_TOP_UP.getValue(), shareInfo,
                this, this.shareView, this.tipView, new VoucherShareUtil.ShareCallback() {
                    @Override
                    public void onShareContent(ShareInfo shareInfo) {
                        TelephoneTopUpDetailActivity.this.shareInfo = shareInfo;
                    }

                    @Override
                    public void onShareResult(boolean valid) {
                        shareImageView.setVisibility(valid ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        orderId = getIntent().getStringExtra("orderId");
        fromPayment = getIntent().getBooleanExtra("isFromPayment", false);
        // Only the order detail request is skipped when the id is missing or empty. The share,
        // promotion and evaluation requests still go out with that same id.
        if (!TextUtils.isEmpty(orderId)) {
            loadOrderDetail(orderId);
        }
        loadShareInfo();
        loadPromotion();
        initEvaluateView();
    }

    private void initEvaluateView() {
        EvaluateView evaluateView = findViewById(R.id.eva);
        // Asks the evaluation widget to load its state for this order under the top-up service
        // type value.
        evaluateView.requestEvaluate(orderId, CarServiceType.TELEPHONE_TOP_UP.getValue(), "话费充值");
    }

    private void loadPromotion() {
        // Fetches operation banners under the key "order_phone_text" and shows only the first one.
        // If the response is unsuccessful, the code is non-zero, or the list is null or empty, the
        // operation text keeps whatever state the layout gave it.
        ApiClient.createService(CarServiceApi.class)
                .getMessages("order_phone_text")
                .enqueue(new Callback<ApiResponse<OperationBannerData>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<OperationBannerData>> call,
                            Response<ApiResponse<OperationBannerData>> response) {
                        if (isActivityFinishing()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            ApiResponse<OperationBannerData> apiResponse = response.body();
                            if (apiResponse.getCode() == 0 && apiResponse.getData() != null
                                    && apiResponse.getData().getList() != null
                                    && !apiResponse.getData().getList().isEmpty()) {
                                OperationBannerData.OperationBanner banner = apiResponse.getData().getList().get(0);
                                // The banner title may contain HTML tags, which Html.fromHtml
                                // turns into styled text.
                                operationText.setText(Html.fromHtml(banner.getTitle()));
                                operationText.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(banner.getUrl())) {
                                    // A click handler is attached only when the banner has a URL.
                                    // A banner without a URL still shows its text but does nothing
                                    // when tapped.
                                    operationText.setOnClickListener(view -> openBanner(banner, view));
                                }
                            }
                        }
                    }

                    private void openBanner(OperationBannerData.OperationBanner banner, View view) {
                        // The courier module may not be registered, in which case getModule
                        // returns null and the tap is ignored.
                        AppCourierClient appCourierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
                        if (appCourierClient != null) {
                            appCourierClient.openUrl(TelephoneTopUpDetailActivity.this, banner.getUrl(), "");
                        }
                    }

                    // A failed request is dropped, leaving the operation text as the layout set
                    // it.
                    @Override
                    public void onFailure(Call<ApiResponse<OperationBannerData>> call, Throwable t) {

                    }
                });
    }

    private void setDetailTitle() {
        toolbar.setTitle("订单详情");
    }

    private void loadOrderDetail(String orderId) {
        if (progressFragment == null) {
            progressFragment = new CustomProgressFragment();
        }
        // The progress dialog appears before the request is queued and is dismissed in both
        // callbacks, unless the activity is already finishing.
        progressFragment.showSafely(getSupportFragmentManager());
        ApiClient.createService(CarServiceApi.class).getMobileRechargeOrder(orderId)
                .enqueue(new Callback<ApiResponse<RefundResponse>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<RefundResponse>> call, Response<ApiResponse<RefundResponse>> response) {
                        if (isActivityFinishing()) {
                            return;
                        }
                        hideProgress();
                        ApiResponse<RefundResponse> apiResponse = response.body();
                        // Retrofit returns a null body for unsuccessful HTTP responses. That case
                        // and a non-zero code both stop here, after the progress has been
                        // dismissed, leaving the detail fields as the layout set them.
                        if (apiResponse == null || apiResponse.getCode() != 0) {
                            return;
                        }
                        RefundResponse data = apiResponse.getData();
                        if (data != null) {
                            showOrderDetail(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<RefundResponse>> call, Throwable t) {
                        if (isActivityFinishing()) {
                            return;
                        }
                        // Network and parse failures only dismiss the progress dialog; no error
                        // message is shown.
                        hideProgress();
                    }
                });
    }

    private void loadShareInfo() {
        // Both callbacks write to shareImageView, so initViews must already have bound it when a
        // result arrives.
        VoucherShareUtil.requestShareContent(orderId, CarServiceType.TELEPHONE_TOP_UP.getValue(), new VoucherShareUtil.ShareResultCallback() {
            @Override
            public void onShareResult(boolean valid) {
                if (isActivityFinishing()) {
                    return;
                }
                shareImageView.setVisibility(valid ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onShareContent(ShareInfo shareInfo) {
                if (isActivityFinishing()) {
                    return;
                }
                TelephoneTopUpDetailActivity.this.shareInfo = shareInfo;
                // If the share content includes an activity, its icon is loaded into the share
                // button through ImageLoader. Otherwise the bundled red voucher drawable is used.
                if (shareInfo.activity != null) {
                    ImageRequest imageRequest = new ImageRequest.ImageRequestBuilder()
                            .url(shareInfo.activity.icon)
                            .into(TelephoneTopUpDetailActivity.this.shareImageView)
                            .build();
                    ImageLoader.displayImage(TelephoneTopUpDetailActivity.this, imageRequest);
                } else {
                    TelephoneTopUpDetailActivity.this.shareImageView.setImageResource(R.drawable.clcs_share_voucher_red);
                }
                // Opened right after paying: show the share prompt immediately
                if (fromPayment) {
                    // Uses the same arguments and callbacks as onShareClick, but with the share
                    // info just received, so the prompt opens without a tap.
                    VoucherShareUtil.handleShareActivity(orderId,
                            CarServiceType.TELEPHONE_TOP_UP.getValue(),
                            TelephoneTopUpDetailActivity.this.shareInfo,
                            TelephoneTopUpDetailActivity.this,
                            TelephoneTopUpDetailActivity.this.shareView,
                            TelephoneTopUpDetailActivity.this.tipView,
                            new VoucherShareUtil.ShareCallback() {
                                @Override
                                public void onShareContent(ShareInfo shareInfo) {
                                    TelephoneTopUpDetailActivity.this.shareInfo = shareInfo;
                                }

                                @Override
                                public void onShareResult(boolean valid) {
                                    TelephoneTopUpDetailActivity.this.shareImageView.setVisibility(valid ? View.VISIBLE : View.GONE);
                                }
                            });
                }
            }
        });
    }

    private void hideProgress() {
        if (progressFragment != null) {
            // dismissAllowingStateLoss lets the dialog close even after the activity's state has
            // been saved, a point where a plain dismiss would throw.
            progressFragment.dismissAllowingStateLoss();
        }
    }

    private void showOrderDetail(RefundResponse data) {
        // desc and its status info are dereferenced directly, so both must be non-null when the
        // response code is 0.
        RefundResponse.OrderDescription desc = data.getDesc();

        orderIdText.setText(desc.getOrderCode());
        orderDateText.setText(desc.getOrderTime());
        titleText.setText(desc.getTitle());
        String statusColor = desc.getStatusInfo().getColor();
        String statusLabel = desc.getStatusInfo().getText();
        payStatusText.setText(statusLabel);
        // The status colour must be a string that Color.parseColor accepts, such as "#FF6600". Any
        // other string makes it throw IllegalArgumentException.
        payStatusText.setTextColor(Color.parseColor(statusColor));
        telephoneLabelText.setText(desc.getRechargeMobileTitle());
        telephoneNumberText.setText(desc.getRechargeMobile());
        topUpTypeText.setText(desc.getRechargeQuantityTitle());
        descriptionText.setText(desc.getRechargeQuantity());
        // For example, an actual fee of "30.00" shows the label followed by ¥30.00 in red. The fee
        // is inserted exactly as received, so its format comes from the server.
        paySumText.setText(Html.fromHtml("支付金额:<font color='#FF0000'>¥" + desc.getActualFee() + "</font>"));

        RefundResponse.StatusText refundReason = desc.getRefundReason();
        // The reason line becomes visible only when the server sends non-empty text. That text is
        // rendered as HTML, and its colour follows the same parseColor rule as the status.
        if (refundReason != null) {
            String refundReasonColor = refundReason.getColor();
            String refundReasonText = refundReason.getText();

            if (!TextUtils.isEmpty(refundReasonText)) {
                this.refundReasonText.setVisibility(View.VISIBLE);
                this.refundReasonText.setText(Html.fromHtml(refundReasonText));
                this.refundReasonText.setTextColor(Color.parseColor(refundReasonColor));
            }
        }

        if (!desc.getStatusMemo().isEmpty()) {
            // Only the first two memo entries are shown. With three entries, index 0 goes to
            // explain1Text, index 1 to explain2Text, and index 2 is ignored; with a single entry,
            // explain2Text keeps its layout text.
            for (int i = 0; i < desc.getStatusMemo().size(); i++) {
                if (i == 0) {
                    explain1Text.setText(desc.getStatusMemo().get(i));
                }
                if (i == 1) {
                    explain2Text.setText(desc.getStatusMemo().get(i));
                }
            }
        }

        final List<CarServiceRefundInfo> refundInfoList = data.getRefundInfoList();
        if (refundInfoList == null || refundInfoList.isEmpty()) {
            refundInfoLayout.setVisibility(View.GONE);
        } else {
            refundInfoLayout.setVisibility(View.VISIBLE);
            // Rows are added after whatever the layout already holds. Entries with an empty
            // message come back as null and are skipped, so the layout can be visible while
            // containing no rows at all.
            for (CarServiceRefundInfo refundInfoInfo : refundInfoList) {
                View refundInfoView = createRefundInfoView(refundInfoInfo);
                if (refundInfoView != null) {
                    refundInfoLayout.addView(refundInfoView);
                }
            }
        }
    }

    /**
     * Builds one full-width, pressable text row for a refund entry. It returns null when the
     * message is empty so the caller can skip that entry.
     */
    private View createRefundInfoView(final CarServiceRefundInfo info) {

        if (TextUtils.isEmpty(info.getMessage())) {
            return null;
        }

        TextView refundInfoView = new TextView(this);
        LinearLayout.LayoutParams layoutParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Converts a 5 dp bottom margin and 10 dp padding on each side to pixels. The text size of
        // 16 uses sp, the default unit for TextView.setTextSize.
        layoutParam.bottomMargin = DensityUtils.dpToPx(5);
        refundInfoView.setLayoutParams(layoutParam);
        refundInfoView.setBackgroundResource(R.drawable.clcs_selector_default_white_pressed_grey);
        refundInfoView.setPadding(DensityUtils.dpToPx(10), DensityUtils.dpToPx(10),
                DensityUtils.dpToPx(10), DensityUtils.dpToPx(10));
        refundInfoView.setTextSize(16);
        refundInfoView.setText(Html.fromHtml(info.getMessage()));

        // Rows with a URL get a right arrow and open that URL through the courier module. Rows
        // without a URL are plain text with no click handler.
        if (!TextUtils.isEmpty(info.getUrl())) {
            refundInfoView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.clcs_icon_arrow_right_gray, 0);
            refundInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Like the banner, this does nothing if the courier module is absent.
                    AppCourierClient appCourierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
                    if (appCourierClient != null) {
                        appCourierClient.openUrl(TelephoneTopUpDetailActivity.this, info.getUrl(), "");
                    }
                }
            });
        }

        return refundInfoView;
    }
}

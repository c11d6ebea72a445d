/*
 * Shows one violation-payment order and keeps it current. launch puts the order id, car number and
 * source into the Intent, and initViews reads them back, binds the views and starts four
 * independent requests: order detail, prize, notice and evaluation. The order-detail response goes
 * to bindOrderDetail, which fills amounts and the progress steps, sorts violations by status into
 * in-process, success and refunded rows, and starts the inspection lookup. The item* fields always
 * point at the row most recently inflated by createViolationItemView, so each row must be filled
 * right after it is created. Fill-data broadcasts and the retry button of the network-error dialog
 * re-run loadOrderDetail, and the server's backPrevent flag decides what back navigation does.
 */
package com.dratetia.module.carservice.ui.activity.violation_pay;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dratetia.module.carservice.api.CarServiceApi;
import com.dratetia.module.carservice.api.PayTicketApi;
import com.dratetia.module.carservice.share.ServiceType;
import com.dratetia.module.carservice.prefs.UserInfoPrefs;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.CLCSJsonCheckNeedFillData;
import com.dratetia.module.carservice.bean.CLCSPrizeModel;
import com.dratetia.module.carservice.bean.CarServiceRefundInfo;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.OperationBannerData;
import com.dratetia.module.carservice.bean.CarServiceType;
import com.dratetia.module.carservice.bean.InspectionStatus;
import com.dratetia.module.carservice.bean.OrderDetail;
import com.dratetia.module.carservice.bean.ShareInfo;
import com.dratetia.module.carservice.ui.activity.ShareActivity;
import com.dratetia.module.carservice.ui.activity.new_yearly_inspection.CLCSInspectionStartActivity;
import com.dratetia.module.carservice.util.VoucherShareUtil;
import cn.branonex.analytics.Analytics;
import com.dratetia.module.carservice.util.KefuParams;
import com.dratetia.module.carservice.widget.CLCSPrizeDialogFragment;
import com.dratetia.module.carservice.widget.CustomDialogFragment;
import com.dratetia.module.carservice.widget.CustomerServiceButton;
import com.dratetia.module.carservice.widget.EvaluateView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 违章代缴订单详情页
 */
public class PaymentOrderDetailActivity extends ShareActivity {

    /**
     * Holds the most recently shown prize dialog; showPrizeDialog replaces it each time a prize
     * arrives.
     */
    private CLCSPrizeDialogFragment prizeDialog;

    /**
     * Loading overlay shown only while checkNeedFillData waits for its response.
     */
    private View loadingView;
    private LinearLayout processIndicatorLayout;

    private RelativeLayout inspectionLayout;
    private TextView inspectionTitleText;
    private TextView inspectionMoneyText;
    private TextView inspectionDestText;
    private TextView inspectionSecondDestText;
    private LinearLayout inspectionDetailLayout;

    /**
     * Share payload; null until loadShareButton or the share click callback delivers one, and
     * passed as-is to VoucherShareUtil.handleShareActivity when the share icon is tapped.
     */
    private ShareInfo shareInfo;

    /**
     * Read from the Intent extras in initViews and used as the key for every order-related request
     * on this page.
     */
    private String orderId;
    /**
     * Source marker from the Intent; it decides whether a prize is requested, whether closing
     * broadcasts the finish-pay action, and which analytics label bindOrderDetail logs.
     */
    private String fromSource;
    /**
     * Starts as the Intent extra; bindOrderDetail fills it from the order info only when the extra
     * was empty.
     */
    private String carNumber;
    /**
     * Set from the order's warning tips in bindOrderDetail before updateProgress runs, then read
     * by updateProgress, onClick and checkNeedFillData.
     */
    private String warningTipType;
    /**
     * Link for the fill-data row, stored by bindOrderDetail and opened by onClick for the matching
     * tip type.
     */
    private String warningTipUrl;

    private TextView orderIdText;
    private TextView carNumberText;
    private TextView orderDateText;
    private TextView orderStatusText;
    private TextView paymentOrderAmountText;
    private TextView fineAmountText;
    private TextView serviceChargeText;
    private LinearLayout refundLayout;
    private TextView overdueText;
    private TextView couponText;
    private TextView incorrectAmountText;
    private TextView paymentAmountText;
    private TextView paymentExplainText1;
    private TextView paymentExplainText2;
    private TextView paymentExplainText3;
    private ImageView certificationImage;
    private FrameLayout certificateLayout;
    private LinearLayout paymentInProcessLayout;
    private LinearLayout paymentInProcessDetailLayout;
    private LinearLayout paymentSuccessLayout;
    private LinearLayout paymentSuccessDetailLayout;
    private LinearLayout paymentRefundedLayout;
    private LinearLayout paymentRefundedDetailLayout;
    private LinearLayout refundInfoLayout;

    private TextView operationText;
    private View processProgressView;
    private TextView predictTimeText;
    private LinearLayout warningLayout;
    private TextView warningText;
    private TextView hieOrderText;
    private ImageView warningImage;

    private TextView fillDataTitleText;
    private RelativeLayout fillDataLayout;

    private TextView paymentExplainText4;

    /**
     * These point at the child views of the last row returned by createViolationItemView and are
     * overwritten by every later call, so a row has to be filled before the next one is inflated.
     */
    private TextView itemFineText;
    private TextView itemPointsText;
    private TextView itemServiceChargeText;
    private TextView itemDescriptionText;
    private TextView itemLocationText;
    private TextView itemDateText;
    private View itemSeparatorView;

    /**
     * Formats violation timestamps to minute precision; it is only called from the order-detail
     * callback on the UI thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * True only when the latest order detail reported backPrevent == 1; until the first response
     * it is false, so back closes the page.
     */
    private boolean backPreventEnabled;
    private ImageView questionImage;
    private ImageView shareImage;
    /**
     * Created lazily wherever it is first needed; every path that calls loadOrderDetail creates
     * and shows it first, because both callbacks dismiss it without a null check.
     */
    private ProgressDialog progressDialog;

    /**
     * The extra keys written here ("orderId", "from", "carNumber") must match the ones initViews
     * reads.
     */
    public static void launch(Context context, String orderId, String carNumber, String from) {
        Intent intent = new Intent(context, PaymentOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("from", from);
        intent.putExtra("carNumber", carNumber);
        context.startActivity(intent);
    }

    /**
     * Layout whose view ids are looked up in initViews, updateProgress and bindOrderDetail.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.clcs_activity_payment_order_detail;
    }

    /**
     * Shows the progress dialog before any request starts, and reads the Intent extras before the
     * toolbar listener and the customer-service model use them. The four loads at the end run in
     * parallel and may finish in any order.
     */
    @Override
    protected void initViews() {
        loadingView = findViewById(R.id.dratetia_loading_view);
        fillDataLayout = findViewById(R.id.clcs_fill_data_layout);
        fillDataTitleText = findViewById(R.id.clcs_fill_data_title);
        fillDataLayout.setOnClickListener(this);

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("");
        progressDialog.show();

        orderId = getIntent().getStringExtra("orderId");
        fromSource = getIntent().getStringExtra("from");
        carNumber = getIntent().getStringExtra("carNumber");

        // Mirrors onBackPressed so that the toolbar arrow and the system back key behave the same
        // way, including the supplement dialog when backPreventEnabled is set.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent(PaymentOrderDetailActivity.this, "580_daijiao_order_detail", "");
                if (backPreventEnabled) showSupplementDialog();
                else {
                    if (TextUtils.equals(fromSource, "fromPaymentOrder")) {
                        finish();
                        // Only when the page was opened with the source "fromPaymentOrder": after
                        // finishing, a local broadcast tells listeners of the finish-pay action to
                        // close as well.
                        localBroadcastManager.sendBroadcast(new Intent("com.android.action.FINISH_PAY_ACTIVITY"));
                    } else finish();
                }
            }
        });
        toolbar.setTitle("");

        orderIdText = findViewById(R.id.textview_order_id);
        orderDateText = findViewById(R.id.textview_order_date);
        carNumberText = findViewById(R.id.textview_car_number);
        orderStatusText = findViewById(R.id.textview_order_status);
        paymentOrderAmountText = findViewById(R.id.textview_payment_order_amount);
        fineAmountText = findViewById(R.id.textview_fine_amount);
        serviceChargeText = findViewById(R.id.textview_service_charge);
        couponText = findViewById(R.id.textview_coupon);
        paymentAmountText = findViewById(R.id.textview_payment_amount);
        overdueText = findViewById(R.id.clcs_violation_order_detail_overdue);

        incorrectAmountText = findViewById(R.id.textview_incorrect_amount);
        refundLayout = findViewById(R.id.clcs_violation_order_detail_refund);

        questionImage = findViewById(R.id.imageview_question);
        questionImage.setOnClickListener(this);

        paymentInProcessLayout = findViewById(R.id.linearlayout_payment_in_process);
        paymentInProcessDetailLayout = findViewById(R.id.linearlayout_payment_in_process_detail);
        paymentSuccessLayout = findViewById(R.id.linearlayout_payment_success);
        paymentSuccessDetailLayout = findViewById(R.id.linearlayout_payment_success_detail);
        paymentRefundedLayout = findViewById(R.id.linearlayout_payment_refunded);
        paymentRefundedDetailLayout = findViewById(R.id.linearlayout_payment_refunded_detail);

        paymentExplainText1 = findViewById(R.id.textview_payment_explain_1);
        paymentExplainText2 = findViewById(R.id.textview_payment_explain_2);
        paymentExplainText3 = findViewById(R.id.textview_payment_explain_3);
        paymentExplainText4 = findViewById(R.id.textview_payment_explain_4);

        certificateLayout = findViewById(R.id.framelayout_pay_certificate);
        // The certificate overlay is dismissed by tapping anywhere on it; it is opened by tapping
        // a thumbnail in a success row.
        certificateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                certificateLayout.setVisibility(View.GONE);
            }
        });
        refundInfoLayout = findViewById(R.id.refund_info_ll);

        certificationImage = findViewById(R.id.imageview_pay_certification);

        CustomerServiceButton assistantButton = findViewById(
                R.id.imageview_assistant);

        shareImage = findViewById(R.id.imageview_share);
        shareImage.setOnClickListener(this);

        String uid = UserInfoPrefs.getUserId(this);
        String phone = UserInfoPrefs.getUserPhone(this);
        // Uses carNumber exactly as the Intent gave it; a car number filled in later by
        // bindOrderDetail is not pushed into this model.
        KefuParams model = new KefuParams(uid, phone, null, carNumber,
                ServiceType.FadanDJ,
                null, null, 0);
        assistantButton.setModel(model);
        processProgressView = findViewById(R.id.linearlayout_process_progress);
        processIndicatorLayout = findViewById(R.id.process_indicator);
        predictTimeText = findViewById(R.id.textview_predict_completing_time);
        hieOrderText = findViewById(R.id.textview_hie_order);
        hieOrderText.setOnClickListener(this);

        warningLayout = findViewById(R.id.clcs_warning_ll);
        warningText = findViewById(R.id.clcs_warning_tv);
        warningImage = findViewById(R.id.clcs_warning_iv);

        inspectionLayout = findViewById(R.id.clcs_inspection_rl);
        inspectionDestText = findViewById(R.id.clcs_inspection_dest_tv);
        inspectionSecondDestText = findViewById(R.id.clcs_inspection_second_dest_tv);
        inspectionDetailLayout = findViewById(R.id.clcs_inspection_detail);
        inspectionTitleText = findViewById(R.id.clcs_inspection_title);
        inspectionMoneyText = findViewById(R.id.clcs_inspection_money);
        operationText = findViewById(R.id.clcs_violation_order_detail_operation);
        // No ordering is enforced between these calls. The prize request also triggers the share
        // button load, and the order detail triggers the inspection lookup.
        loadOrderDetail();
        loadPrize();
        loadNotice();
        loadEvaluate();
    }

    /**
     * Hands order id and service type to EvaluateView, which performs its own request and
     * rendering.
     */
    private void loadEvaluate() {
        ((EvaluateView) findViewById(R.id.eva))
                .requestEvaluate(orderId, CarServiceType.VIOLATION_PAY.getValue(), "");
    }

    /**
     * The share button is loaded only after the prize call finishes, on success or failure, so the
     * two requests never overlap for "fromPaymentOrder". Every other source loads the share button
     * at once. A prize dialog appears only for an HTTP success with code 0 and non-null data.
     */
    private void loadPrize() {
        if ("fromPaymentOrder".equals(fromSource)) {
            ApiClient.createService(CarServiceApi.class).wardMoney(CarServiceType.VIOLATION_PAY.getValue(),
                    orderId).enqueue(new Callback<ApiResponse<CLCSPrizeModel>>() {
                @Override
                public void onResponse(Call<ApiResponse<CLCSPrizeModel>> call, Response<ApiResponse<CLCSPrizeModel>> response) {
                    if (isActivityFinishing()) return;
                    loadShareButton();
                    if (response.isSuccessful()) {
                        ApiResponse<CLCSPrizeModel> apiResponse = response.body();
                        if (apiResponse != null && apiResponse.getCode() == 0 && apiResponse.getData() != null) {
                            showPrizeDialog(apiResponse.getData());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<CLCSPrizeModel>> call, Throwable throwable) {
                    if (isActivityFinishing()) return;
                    loadShareButton();
                }
            });
        } else {
            loadShareButton();
        }
    }

    /**
     * Removes any fragment already tagged "prize" so that only one prize dialog exists.
     * commitAllowingStateLoss keeps the removal from throwing if the activity state has already
     * been saved. The prize reaches the dialog as the "PRIZE" parcelable argument.
     */
    private void showPrizeDialog(CLCSPrizeModel prize) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("prize");
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        prizeDialog = new CLCSPrizeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PRIZE", prize);
        prizeDialog.setArguments(bundle);
        prizeDialog.show(getSupportFragmentManager(), "prize");
    }

    /**
     * Fetches operation banners for a fixed key and shows only the first entry, rendering its
     * title as HTML. The text becomes clickable only when that entry has a URL, which is opened
     * through the courier module if it is registered. Failures are ignored, leaving operationText
     * as the layout defines it.
     */
    private void loadNotice() {
        Call<ApiResponse<OperationBannerData>> call = ApiClient.createService(CarServiceApi.class)
                .getMessages("order_weizhang_text");
        call.enqueue(new Callback<ApiResponse<OperationBannerData>>() {
            @Override
            public void onResponse(Call<ApiResponse<OperationBannerData>> call, Response<ApiResponse<OperationBannerData>> response) {
                if (isActivityFinishing()) return;
                if (response.isSuccessful()) {
                    ApiResponse<OperationBannerData> apiResponse = response.body();
                    if (apiResponse.getCode() == 0 && apiResponse.getData() != null) {
                        if (apiResponse.getData().getList() != null && !apiResponse.getData().getList().isEmpty()) {
                            final OperationBannerData.OperationBanner operation = apiResponse.getData().getList().get(0);
                            operationText.setText(Html.fromHtml(operation.getTitle()));
                            operationText.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(operation.getUrl())) {
                                operationText.setOnClickListener(v -> {
                                    AppCourierClient courierClient = CourierManager.getInstance()
                                            .getModule(AppCourierClient.class);
                                    if (courierClient != null) {
                                        courierClient.openUrl(PaymentOrderDetailActivity.this, operation.getUrl(), "");
                                    }
                                });
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<OperationBannerData>> call, Throwable t) {

            }
        });
    }

    /**
     * Adds both actions that handleBroadcast distinguishes.
     */
    @Override
    protected boolean shouldRegisterReceiver(IntentFilter filter) {
        filter.addAction("com.android.action.FILL_DATA_SUCCESS");
        filter.addAction("cn.branonex.wzsearch.FILL_DATA_REFUND");
        return true;
    }

    /**
     * Both actions show the progress dialog and reload the order, so the page reflects
     * supplemented data. The success action also toasts its "message" extra when one is present.
     */
    @Override
    protected void handleBroadcast(Intent intent) {
        if (TextUtils.equals(intent.getAction(), "com.android.action.FILL_DATA_SUCCESS")) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage("");
            progressDialog.show();
            loadOrderDetail();
            String msg = intent.getStringExtra("message");
            if (TextUtils.isEmpty(msg)) return;
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(intent.getAction(), "cn.branonex.wzsearch.FILL_DATA_REFUND")) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage("");
            progressDialog.show();
            loadOrderDetail();
        }
    }

    /**
     * onShareResult toggles the share icon. onShareContent stores the payload and loads the
     * campaign icon into the share image when an activity is attached, otherwise it uses the
     * bundled red voucher drawable.
     */
    private void loadShareButton() {
        VoucherShareUtil.requestShareContent(orderId, CarServiceType.VIOLATION_PAY.getValue(), new VoucherShareUtil.ShareResultCallback() {
            @Override
            public void onShareResult(boolean show) {
                if (isActivityFinishing()) return;
                shareImage.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onShareContent(final ShareInfo shareInfo) {
                if (isActivityFinishing()) return;
                PaymentOrderDetailActivity.this.shareInfo = shareInfo;
                if (shareInfo.activity != null) {
                    ImageRequest imageRequest = new ImageRequest.ImageRequestBuilder().
                            setUrl(shareInfo.activity.icon).setTarget(shareImage).build();
                    ImageLoader.load(PaymentOrderDetailActivity.this, imageRequest);
                } else {
                    shareImage.setImageResource(R.drawable.clcs_share_voucher_red);
                }
            }
        });
    }

    /**
     * Response codes are handled this way: 0 binds the detail, 1 closes the page, and any other
     * code toasts the server message if there is one. A null body only dismisses the dialog. A
     * transport failure opens the retry dialog from showNetworkError.
     */
    private void loadOrderDetail() {
        ApiClient.createService(PayTicketApi.class).getOrderDetail(orderId)
                .enqueue(new Callback<ApiResponse<OrderDetail>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<OrderDetail>> call, Response<ApiResponse<OrderDetail>> response) {
                        if (isActivityFinishing()) return;
                        progressDialog.dismiss();
                        ApiResponse<OrderDetail> apiResponse = response.body();
                        if (apiResponse != null) {
                            if (apiResponse.getCode() == 0) {
                                bindOrderDetail(apiResponse.getData());
                            } else if (apiResponse.getCode() == 1) {
                                finish();
                            } else if (!TextUtils.isEmpty(apiResponse.getMsg())) {
                                Toast.makeText(PaymentOrderDetailActivity.this, apiResponse.getMsg(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<OrderDetail>> call, Throwable throwable) {
                        if (isActivityFinishing()) return;
                        progressDialog.dismiss();
                        showNetworkError();
                    }
                });
    }

    /**
     * The inspection row stays hidden unless the courier module exists and the car is in the
     * user's car list. Once the response arrives, the row is shown only for code 0 with data, and
     * only while inspectionDetailLayout is not visible.
     */
    private void loadInspectionOrder(final String carNo) {
        AppCourierClient courierClient = CourierManager.getInstance()
                .getModule(AppCourierClient.class);
        if (courierClient == null) {
            inspectionLayout.setVisibility(View.GONE);
            return;
        }
        List<String> carList = courierClient.getCarNumber();
        if (carList == null || carList.isEmpty() || !carList.contains(carNo)) {
            inspectionLayout.setVisibility(View.GONE);
            return;
        }
        ApiClient.createService(CarServiceApi.class).getIntensifyInfo(carNo)
                .enqueue(new Callback<ApiResponse<InspectionStatus>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<InspectionStatus>> call, Response<ApiResponse<InspectionStatus>> response) {
                        if (isActivityFinishing()) return;
                        ApiResponse<InspectionStatus> apiResponse = response.body();
                        if (apiResponse.getCode() == 0) {
                            // The callback runs after bindOrderDetail has returned, so
                            // inspectionDetailLayout already reflects the order's own inspection
                            // section; when that section is visible, this promotional row yields
                            // to it.
                            if (apiResponse.getData() == null || inspectionDetailLayout.getVisibility() == View.VISIBLE) {
                                inspectionLayout.setVisibility(View.GONE);
                            } else {
                                inspectionLayout.setVisibility(View.VISIBLE);
                                inspectionDestText.setText(Html.fromHtml(apiResponse.getData().getMessage()));
                                // State "3" is the only value that reveals the second description
                                // line.
                                if (TextUtils.equals(apiResponse.getData().getState(), "3")) {
                                    inspectionSecondDestText.setVisibility(View.VISIBLE);
                                    inspectionSecondDestText.setText("");
                                } else {
                                    inspectionSecondDestText.setVisibility(View.GONE);
                                }
                                inspectionLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CLCSInspectionStartActivity.start(PaymentOrderDetailActivity.this, carNo);
                                    }
                                });
                            }
                        } else inspectionLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<InspectionStatus>> call, Throwable throwable) {
                        if (isActivityFinishing()) return;
                        inspectionLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Retry dialog for a failed detail load. The positive button re-shows the progress dialog and
     * calls loadOrderDetail again, and the negative button only logs. The same event is logged
     * when the dialog opens and on either button.
     */
    private void showNetworkError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage("您当前的网络不太稳定 需要您手动刷新获取最新的订单状态");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Analytics.logEvent(PaymentOrderDetailActivity.this, "580_daijiao_network_anomaly", "");
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(PaymentOrderDetailActivity.this);
                }
                progressDialog.setMessage("");
                progressDialog.show();
                loadOrderDetail();
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Analytics.logEvent(PaymentOrderDetailActivity.this, "580_daijiao_network_anomaly", "");
            }
        });
        builder.create().show();
        Analytics.logEvent(this, "580_daijiao_network_anomaly", "");
    }

    /**
     * While the server asks to block leaving (backPreventEnabled), back opens the supplement
     * dialog instead of closing. Otherwise it closes, broadcasting the finish-pay action first
     * when the page came from "fromPaymentOrder".
     */
    @Override
    public void onBackPressed() {
        if (backPreventEnabled) {
            showSupplementDialog();
        } else {
            if (TextUtils.equals(fromSource, "fromPaymentOrder")) {
                finish();
                localBroadcastManager.sendBroadcast(new Intent("com.android.action.FINISH_PAY_ACTIVITY"));
            } else finish();
        }
    }

    /**
     * The negative button closes the page and the positive button only logs. The extra-message
     * link opens the courier module's time-selection dialog for this car and order. showSafely is
     * used to show it through the fragment manager.
     */
    private void showSupplementDialog() {
        CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", "");
        args.putString("content", "请补充代缴信息，否则将无法为您完成代缴");
        args.putFloat("titleFontSize", 18f);
        args.putFloat("contentFontSize", 16f);
        args.putInt("contentGravity", Gravity.CENTER);
        args.putString("buttonConfirmText", "");
        args.putString("buttonCancelText", "");
        args.putString("extra_message", "");
        dialog.setArguments(args);
        dialog.setNegativeButtonListener((dialog1, which) -> {
            finish();
            Analytics.logEvent(PaymentOrderDetailActivity.this, "690_daijiaobuchong", "");
        });
        dialog.setPositiveButtonListener((dialog12, which) -> Analytics.logEvent(PaymentOrderDetailActivity.this,
                "690_daijiaobuchong", ""));
        dialog.setExtraMessageOnClickListener(v -> {
            Analytics.logEvent(PaymentOrderDetailActivity.this, "690_daijiaobuchong", "");
            AppCourierClient courierClient = CourierManager.getInstance().
                    getModule(AppCourierClient.class);
            if (courierClient != null) {
                courierClient.openAlertSelectTimeDialog(PaymentOrderDetailActivity.this,
                        carNumber, orderId);
            }
        });
        dialog.showSafely(getSupportFragmentManager());
        Analytics.logEvent(this, "690_daijiaobuchong", "");
    }


    /**
     * Does nothing when the detail or its order info is null. Later sections assume that order
     * info is non-null and that the violation list exists. warningTipType is assigned before
     * updateProgress reads it, and the violation lists are built before the status-specific texts
     * are filled.
     */
    private void bindOrderDetail(OrderDetail orderDetail) {
        if (orderDetail == null || orderDetail.getOrderInfo() == null) return;
        Analytics.logEvent(this, "690_daijiaobuchong", "");
        if (TextUtils.isEmpty(carNumber)) {
            carNumber = orderDetail.getOrderInfo().getCarno();
        }
        // Any value other than 1, including a missing flag mapped to 0, lets back close the page.
        backPreventEnabled = orderDetail.getBackPrevent() == 1;
        orderIdText.setText(getString(R.string.clcs_payment_order_id,
                orderDetail.getOrderInfo().getOrderNumber()));
        orderDateText.setText(orderDetail.getOrderInfo().getOrderTime());
        carNumberText.setText(orderDetail.getOrderInfo().getCarno());
        if (!TextUtils.isEmpty(orderDetail.getOrderInfo().getStatusName())) {
            CharSequence orderStatusTextCharSequence;
            // A status URL takes priority over status-click text. Either one underlines the whole
            // status name and adds a click action, a link or an info dialog. With neither, the
            // name is shown as plain text.
            if (!TextUtils.isEmpty(orderDetail.getOrderInfo().getStatusUrl())) {
                SpannableString ss = new SpannableString(orderDetail.getOrderInfo().getStatusName());
                ss.setSpan(new UnderlineSpan(), 0, orderDetail.getOrderInfo().getStatusName().length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                orderStatusTextCharSequence = ss;
                orderStatusText.setOnClickListener(v -> {
                    AppCourierClient courierClient = CourierManager.getInstance()
                            .getModule(AppCourierClient.class);
                    courierClient.openUrl(this, orderDetail.getOrderInfo().getStatusUrl(),
                            "");
                });
            } else if (!TextUtils.isEmpty(orderDetail.getOrderInfo().getStatusClick())) {
                SpannableString ss = new SpannableString(orderDetail.getOrderInfo().getStatusName());
                ss.setSpan(new UnderlineSpan(), 0, orderDetail.getOrderInfo().getStatusName().length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                orderStatusTextCharSequence = ss;
                orderStatusText.setOnClickListener(v -> {
                    CustomDialogFragment dialog = new CustomDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("title", "");
                    args.putString("content", orderDetail.getOrderInfo().getStatusClick());
                    args.putFloat("titleFontSize", 18f);
                    args.putFloat("contentFontSize", 16f);
                    args.putInt("contentGravity", Gravity.CENTER);
                    args.putString("buttonConfirmText", "");
                    dialog.setArguments(args);
                    // The info dialog has only a confirm button, which dismisses it with state
                    // loss allowed.
                    dialog.setPositiveButtonListener((dialog1, which) -> dialog.dismissAllowingStateLoss());
                    dialog.hideCancelButton();
                    dialog.showSafely(getSupportFragmentManager());
                });
            } else {
                orderStatusTextCharSequence = orderDetail.getOrderInfo().getStatusName();
            }
            orderStatusText.setText(orderStatusTextCharSequence);
        }


        SpannableString spannableOrderAmountText = new SpannableString(""+String.valueOf(orderDetail.getViolationList().size()));
        spannableOrderAmountText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.clcs_text_black)),
                3, spannableOrderAmountText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        paymentOrderAmountText.setText(spannableOrderAmountText);
        // An empty or unparsable fine amount hides the fine line; parse errors are caught here
        // rather than left to propagate.
        if (!TextUtils.isEmpty(orderDetail.getOrderInfo().getViolationMoney())) {
            try {
                fineAmountText.setText(highlightMoney("" + String.format(
                        Locale.CHINA, "",
                        Double.parseDouble(orderDetail.getOrderInfo().getViolationMoney()))));
            } catch (Exception e) {
                fineAmountText.setVisibility(View.GONE);
            }
        } else {
            fineAmountText.setVisibility(View.GONE);
        }

        try {
            // The overdue line is visible only when an overdue amount parses as a float; an empty
            // or bad value hides it.
            if (!TextUtils.isEmpty(orderDetail.getOrderInfo().getOverdueMoney())) {
                overdueText.setText(highlightMoney(String.format(Locale.CHINA,
                        "", Float.parseFloat(orderDetail.getOrderInfo().getOverdueMoney()))));
                overdueText.setVisibility(View.VISIBLE);
            } else {
                overdueText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            overdueText.setVisibility(View.GONE);
        }

        try {
            final String describe;
            // Both branches parse getServiceMoney, so a null or non-numeric service fee throws
            // inside the try and hides the service-charge line.
            if (!TextUtils.isEmpty(orderDetail.getOrderInfo().getUrgentServiceMoney())) {
                describe = String.format(Locale.CHINA, "",
                        Float.parseFloat(orderDetail.getOrderInfo().getServiceMoney()));
            } else {
                describe = String.format(Locale.CHINA, "",
                        Float.parseFloat(orderDetail.getOrderInfo().getServiceMoney()));
            }
            serviceChargeText.setText(highlightMoney(describe));
        } catch (Exception e) {
            serviceChargeText.setVisibility(View.GONE);
        }

        try {
            // A coupon line is shown only for a nonzero amount. A missing or unparsable amount
            // throws and hides it, while an exact zero leaves couponText in its current state.
            if (Double.parseDouble(orderDetail.getOrderInfo().getCouponMoney()) != 0) {
                Double couponMoney = Double.parseDouble(orderDetail.getOrderInfo().getCouponMoney());
                String couponDesc = orderDetail.getOrderInfo().getCouponDesc();
                String couponStr = TextUtils.isEmpty(couponDesc) ? "" : couponDesc;
                couponStr = couponStr.trim() + "";
                couponText.setVisibility(View.VISIBLE);
                // The coupon description, when present, acts as the format pattern with
                // couponMoney as its argument. For example, a pattern "减%.2f" with 5.0 gives
                // "减5.00". A pattern that does not fit the argument throws and hides the line.
                couponText.setText(highlightMoney(String.format(couponStr, couponMoney)));
            }
        } catch (Exception e) {
            couponText.setVisibility(View.GONE);
        }
        paymentAmountText.setText(getString(R.string.clcs_money_unit, orderDetail.getOrderInfo().getPayMoney()));
        // Assigned before updateProgress below, because the step-2 label depends on it.
        if (orderDetail.getWarningTips() != null) {
            warningTipType = orderDetail.getWarningTips().getTip_type();
        }
        OrderDetail.OrderInfo orderInfo = orderDetail.getOrderInfo();
        // Already guaranteed non-null by the early return at the top; this block loads the
        // inspection lookup, the progress steps and the refund messages.
        if (orderInfo != null) {
            loadInspectionOrder(orderInfo.getCarno());
            String status = orderInfo.getStatus();
            String incorrectMoney = orderInfo.getUnusualRefundMoney();
            updateProgress(orderInfo.getHandleStatus());
            // Order status "5" shows the unusual-refund line when that amount parses above zero,
            // for example "2.5" shows it and "0" does not, plus the finish time. Statuses "3" and
            // "4" instead show the handling deadline and, when showPush is "1", the hurry-order
            // link.
            if (TextUtils.equals(status, "5")) {
                try {
                    if (Float.parseFloat(incorrectMoney) > 0) {
                        refundLayout.setVisibility(View.VISIBLE);
                        incorrectAmountText.setText(getString(R.string.clcs_money_unit, incorrectMoney));
                    }
                } catch (Exception e) {
                    incorrectAmountText.setVisibility(View.GONE);
                    refundLayout.setVisibility(View.GONE);
                }
                processProgressView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(orderInfo.getFinishTime())) {
                    predictTimeText.setVisibility(View.VISIBLE);
                    predictTimeText.setText(Html.fromHtml("已于<font color='#000000'>" + orderInfo.getFinishTime() + ""));
                } else {
                    // INVISIBLE, not GONE, so the time slot keeps its space in the progress block.
                    predictTimeText.setVisibility(View.INVISIBLE);
                }
            } else if (TextUtils.equals(orderInfo.getStatus(), "3") || TextUtils.equals(orderInfo.getStatus(), "4")) {
                processProgressView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(orderInfo.getHandleDeadline())) {
                    predictTimeText.setVisibility(View.VISIBLE);
                    predictTimeText.setText(Html.fromHtml("预计<font color='#000000'>" + orderInfo.getHandleDeadline() + ""));
                } else {
                    predictTimeText.setVisibility(View.INVISIBLE);
                }
                if (TextUtils.equals("1", orderInfo.getShowPush())) {
                    Analytics.logEvent(PaymentOrderDetailActivity.this, "", "");
                    hieOrderText.setVisibility(View.VISIBLE);
                }
            }
            List<CarServiceRefundInfo> refundInfoList = orderInfo.getRefundInfoList();
            // Messages are rebuilt from scratch on every bind so that reloads do not duplicate
            // them; entries without a message produce no view.
            if (refundInfoList == null || refundInfoList.isEmpty()) {
                refundInfoLayout.setVisibility(View.GONE);
            } else {
                refundInfoLayout.setVisibility(View.VISIBLE);
                refundInfoLayout.removeAllViews();
                for (CarServiceRefundInfo item : refundInfoList) {
                    View view = createRefundView(item);
                    if (view != null) {
                        refundInfoLayout.addView(view);
                    }
                }
            }
        }
        List<OrderDetail.OrderViolation> violationList = orderDetail.getViolationList();
        List<OrderDetail.OrderViolation> successList = null;
        List<OrderDetail.OrderViolation> payingList = null;
        List<OrderDetail.OrderViolation> refundedList = null;
        // Violations are grouped by status string: "3" and "4" are in process, "5" succeeded and
        // "6" refunded. Other statuses are not shown in any section. Each list stays null until
        // its first entry.
        for (int i = 0; i < violationList.size(); i++) {
            OrderDetail.OrderViolation orderViolation = violationList.get(i);
            String violationStatus = orderViolation.getStatus();
            if (violationStatus.equals(String.valueOf(3)) || violationStatus.equals(String.valueOf(4))) {
                if (payingList == null) {
                    payingList = new ArrayList<>();
                }
                payingList.add(orderViolation);
            } else if (violationStatus.equals(String.valueOf(5))) {
                if (successList == null) {
                    successList = new ArrayList<>();
                }
                successList.add(orderViolation);
            } else if (violationStatus.equals(String.valueOf(6))) {
                if (refundedList == null) {
                    refundedList = new ArrayList<>();
                }
                refundedList.add(orderViolation);
            }
        }
        // The success section is hidden when there are no successful violations or when the order
        // needs a supplement (needFixSupplement == 1). Otherwise it is cleared and rebuilt.
        if (successList == null || successList.size() == 0 || orderDetail.getNeedFixSupplement() == 1) {
            paymentSuccessLayout.setVisibility(View.GONE);
        } else {
            paymentSuccessLayout.setVisibility(View.VISIBLE);
            paymentSuccessDetailLayout.removeAllViews();
            for (int i = 0; i < successList.size(); i++) {
                // createViolationItemView reassigns the item* fields, so the setText calls below
                // write into this new row.
                View successView = createViolationItemView(false);
                paymentSuccessDetailLayout.addView(successView);
                itemFineText.setText(getString(R.string.clcs_fine_text,
                        successList.get(i).getViolationMoney()));
                itemPointsText.setText(getString(
                        R.string.clcs_violation_points_text,
                        successList.get(i).getPoint()));
                itemServiceChargeText.setText(getString(
                        R.string.clcs_service_charge_money,
                        successList.get(i).getServiceMoney()));
                itemDescriptionText.setText(successList.get(i).getDetail());
                itemLocationText.setText(successList.get(i).getPosition());
                try {
                    // Violation time is sent in seconds and multiplied to milliseconds; for
                    // example "1600000000" becomes 1600000000000 ms. A missing or non-numeric time
                    // leaves the row's date as inflated.
                    Date date = new Date(Long.parseLong(successList.get(i).getViolationTime()) * 1000L);
                    itemDateText.setText(dateFormat.format(date));
                } catch (Exception e) {

                }
                View certification = successView.findViewById(R.id.linearlayout_pay_certification);
                ImageView certificationImg = successView.findViewById(R.id.imageview_certification);
                String imageUrlSmall = successList.get(i).getImageSmall();
                final String imageUrl = successList.get(i).getImage();
                // The proof thumbnail appears only when a small image URL exists. A tap on it
                // opens the full image in the shared overlay only when the full-size URL is also
                // present.
                if (!TextUtils.isEmpty(imageUrlSmall)) {
                    certification.setVisibility(View.VISIBLE);
                    ImageRequest request = new ImageRequest.ImageRequestBuilder()
                            .setUrl(imageUrlSmall)
                            .setTarget(certificationImg)
                            .build();
                    ImageLoader.load(this, request);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        certificationImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                certificateLayout.setVisibility(View.VISIBLE);
                                ImageRequest request = new ImageRequest.ImageRequestBuilder()
                                        .setUrl(imageUrl)
                                        .setTarget(certificationImage)
                                        .build();
                                ImageLoader.load(PaymentOrderDetailActivity.this, request);
                            }
                        });
                    }
                }
                // The last row drops its separator so that no line is drawn beneath the final
                // item.
                if (i == successList.size() - 1) {
                    itemSeparatorView.setVisibility(View.GONE);
                }
            }
        }
        // Cleared before the check so that a reload with no in-process violations leaves the
        // section empty. When rows exist, the section's visibility is not changed here.
        paymentInProcessDetailLayout.removeAllViews();
        if (payingList == null || payingList.size() == 0) {
            paymentInProcessLayout.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < payingList.size(); i++) {
                paymentInProcessDetailLayout.addView(createViolationItemView(false));
                itemFineText.setText(getString(R.string.clcs_fine_text,
                        payingList.get(i).getViolationMoney()));
                itemPointsText.setText(getString(R.string.clcs_violation_points_text,
                        payingList.get(i).getPoint()));
                itemServiceChargeText.setText(getString(R.string.clcs_service_charge_money,
                        payingList.get(i).getServiceMoney()));
                itemDescriptionText.setText(payingList.get(i).getDetail());
                itemLocationText.setText(payingList.get(i).getPosition());
                try {
                    Date date = new Date(Long.parseLong(payingList.get(i).getViolationTime()) * 1000L);
                    itemDateText.setText(dateFormat.format(date));
                } catch (Exception e) {
                }
                if (i == payingList.size() - 1) {
                    itemSeparatorView.setVisibility(View.GONE);
                }
            }
        }
        if (refundedList == null || refundedList.size() == 0 || orderDetail.getNeedFixSupplement() == 1) {
            paymentRefundedLayout.setVisibility(View.GONE);
        } else {
            paymentRefundedLayout.setVisibility(View.VISIBLE);
            paymentRefundedDetailLayout.removeAllViews();
            // Refunded rows are inflated greyed out. Each row's own separator is hidden and
            // replaced by an inset line plus a red refund-reason line, with a full-width line
            // between rows but not after the last one.
            for (int i = 0; i < refundedList.size(); i++) {
                paymentRefundedDetailLayout.addView(createViolationItemView(true));
                itemFineText.setText(getString(R.string.clcs_fine_text,
                        refundedList.get(i).getViolationMoney()));
                itemPointsText.setText(getString(R.string.clcs_violation_points_text,
                        refundedList.get(i).getPoint()));
                itemServiceChargeText.setText(getString(R.string.clcs_service_charge_money,
                        refundedList.get(i).getServiceMoney()));
                itemDescriptionText.setText(refundedList.get(i).getDetail());
                itemLocationText.setText(refundedList.get(i).getPosition());
                try {
                    Date date = new Date(Long.parseLong(refundedList.get(i).getViolationTime()) * 1000L);
                    itemDateText.setText(dateFormat.format(date));
                } catch (Exception e) {
                }
                itemSeparatorView.setVisibility(View.GONE);
                //添加分隔线
                float scale = getResources().getDisplayMetrics().density;
                // Sizes scale by display density, truncated to whole pixels; at density 2.75 the
                // line is 2 px tall and the 10 dp margin is 27 px.
                View seperator = new View(this);
                seperator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                        .MATCH_PARENT, (int) scale));
                seperator.setBackgroundColor(Color.rgb(227, 227, 227));
                LinearLayout.LayoutParams seperatorParams =
                        (LinearLayout.LayoutParams) seperator.getLayoutParams();
                seperatorParams.leftMargin = (int) (10 * scale);
                seperatorParams.topMargin = (int) (5 * scale);
                seperator.setLayoutParams(seperatorParams);
                paymentRefundedDetailLayout.addView(seperator);
                //添加退款原因
                TextView tv = new TextView(this);
                // The margins are set on the params object that the view now holds, so later
                // mutation through getLayoutParams takes effect when the view is added.
                tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                        .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ((LinearLayout.LayoutParams) tv.getLayoutParams()).leftMargin = (int) (10 * scale);
                ((LinearLayout.LayoutParams) tv.getLayoutParams()).topMargin = (int) (10 * scale);
                ((LinearLayout.LayoutParams) tv.getLayoutParams()).bottomMargin = (int) (10 * scale);
                tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                tv.setText("" + refundedList.get(i).getRefundReason());
                paymentRefundedDetailLayout.addView(tv);
                if (i != refundedList.size() - 1) {
                    View separator = new View(this);
                    separator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                            .MATCH_PARENT, (int) scale));
                    separator.setBackgroundColor(Color.rgb(227, 227, 227));
                    paymentRefundedDetailLayout.addView(separator);
                }
            }
        }
        // Order status decides the explanatory text: "4" also shows the fourth line, "3" and "4"
        // share the in-process texts and the optional warning, "5" and "7" have their own texts,
        // and "6" only logs analytics. Each status also logs a label chosen by fromSource.
        String status = orderDetail.getOrderInfo().getStatus();
        if (status.equals(String.valueOf(4))) {
            paymentExplainText4.setVisibility(View.VISIBLE);
        }
        if (status.equals(String.valueOf(3)) || status.equals(String.valueOf(4))) {
            if (!TextUtils.isEmpty(fromSource)) {
                if (fromSource.equals("fromSystemMessage")) {
                    Analytics.logEvent(this, "580_daijiao_order_detail", "系统消息-正在办理");
                } else if (fromSource.equals("fromOrderList")) {
                    Analytics.logEvent(this, "580_daijiao_order_detail", "订单-正在办理");
                } else if (fromSource.equals("fromViolationDetailActivity") || fromSource.
                        equals("fromViolationComment")) {
                    Analytics.logEvent(this, "580_daijiao_order_detail", "");
                }
            }
            paymentExplainText1.setVisibility(View.VISIBLE);
            paymentExplainText1.setText("您的代缴款示例已经收到，如果代缴不成功，我们将全额退款");
            paymentExplainText2.setVisibility(View.VISIBLE);
            paymentExplainText2.setText("代缴需要1-5个工作日，请耐心等待");
            // The SMS progress line appears only when a phone number is stored for the user.
            if (!TextUtils.isEmpty(UserInfoPrefs.getUserPhone(this))) {
                paymentExplainText3.setVisibility(View.VISIBLE);
                paymentExplainText3.setText("违章进度将发送短信到" + UserInfoPrefs.getUserPhone(this));
            }
            // The warning can still be hidden further down if the fill-data row is shown, because
            // that block runs later and hides warningLayout.
            if (orderInfo != null) {
                String warning = orderInfo.getWarning();
                if (!TextUtils.isEmpty(warning)) {
                    warningLayout.setVisibility(View.VISIBLE);
                    warningText.setText(warning);
                }
            }
        } else if (status.equals(String.valueOf(5))) {
            if (!TextUtils.isEmpty(fromSource)) {
                if (fromSource.equals("fromSystemMessage")) {
                    Analytics.logEvent(this, "580_daijiao_order_detail", "系统消息-办理成功");
                } else if (fromSource.equals("fromOrderList")) {
                    Analytics.logEvent(this, "580_daijiao_order_detail", "订单-办理成功");
                } else if (fromSource.equals("fromViolationDetailActivity") || fromSource.
                        equals("fromViolationComment")) {
                    Analytics.logEvent(this, "580_daijiao_order_detail", "");
                }
            }
            paymentExplainText1.setVisibility(View.VISIBLE);
            paymentExplainText1.setText("感谢您对示例的信任与支持");
            paymentExplainText2.setVisibility(View.VISIBLE);
            paymentExplainText2.setText("违章已代缴，因交管局数据同步存在延迟原因，有几率出现办理成功的违章显示仍为未处理，该情况不影响年检验车等车类事务");
        } else if (status.equals(String.valueOf(6))) {
            if (!TextUtils.isEmpty(fromSource)) {
                if (fromSource.equals("fromSystemMessage")) {
                    Analytics.logEvent(this, "580_daijiao_order_detail", "系统消息-已退款");
                } else if (fromSource.equals("fromOrderList")) {
                    Analytics.logEvent(this, "580_daijiao_order_detail", "");
                } else if (fromSource.equals("fromViolationDetailActivity") || fromSource.
                        equals("fromViolationComment")) {
                    Analytics.logEvent(this, "580_daijiao_order_detail", "");
                }
            }
        } else if (status.equals(String.valueOf(7))) {
            if (!TextUtils.isEmpty(fromSource)) {
                if (fromSource.equals("fromSystemMessage")) {
                    Analytics.logEvent(this, "580_daijiao_order_detail", "系统消息-已完成");
                } else if (fromSource.equals("fromOrderList")) {
                    Analytics.logEvent(this, "580_daijiao_order_detail", "");
                } else if (fromSource.equals("fromViolationDetailActivity") || fromSource.
                        equals("fromViolationComment")) {
                    Analytics.logEvent(this, "580_daijiao_order_detail", "违章查询-吐槽-已完成");
                }
            }
            paymentExplainText1.setVisibility(View.VISIBLE);
            paymentExplainText1.setText("代缴成功的违章已处理完毕，部分地区交管局官网可能更新会有延迟，代缴成功的违章不会影响您的车务办理。");
        }
        // The fill-data row replaces the warning banner whenever the server sets is_show to 1. Its
        // URL is stored for onClick, and an extra event is logged when no URL came with it.
        if (orderDetail.getWarningTips() != null && orderDetail.getWarningTips().getIs_show() == 1) {
            fillDataLayout.setVisibility(View.VISIBLE);
            fillDataTitleText.setText(orderDetail.getWarningTips().getTip_title());
            warningLayout.setVisibility(View.GONE);
            warningTipUrl = orderDetail.getWarningTips().getTip_url();
            if (TextUtils.isEmpty(warningTipUrl)) {
                Analytics.logEvent(this, "690_daijiaobuchong", "");
            }
        } else fillDataLayout.setVisibility(View.GONE);
        // With no inspection-order object, inspectionDetailLayout keeps its current visibility.
        // With has_inspection_order == 1 it shows the title, the formatted price and a link; any
        // other value hides it.
        OrderDetail.InspectionOrder inspectionOrder = orderDetail.getInspectionOrder();
        if (inspectionOrder != null) {
            if (inspectionOrder.getHas_inspection_order() == 1) {
                inspectionDetailLayout.setVisibility(View.VISIBLE);
                inspectionTitleText.setText(inspectionOrder.getTitle());
                if (!TextUtils.isEmpty(inspectionOrder.getOrder_price())) {
                    inspectionMoneyText.setText(getString(R.string.clcs_money_unit,
                            String.format(Locale.CHINA, "",
                                    Double.parseDouble(inspectionOrder.getOrder_price()))));
                }
                inspectionDetailLayout.setOnClickListener(v -> {
                    AppCourierClient courierClient = CourierManager.getInstance().
                            getModule(AppCourierClient.class);
                    if (courierClient != null) {
                        courierClient.openUrl(this, inspectionOrder.getUrl(), "");
                    }
                });
            } else inspectionDetailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null for an empty message so that bindOrderDetail skips the entry. Otherwise it
     * builds a padded text row with a 5 dp bottom gap and HTML message text. The row gets an arrow
     * and opens the link only when a URL is present.
     */
    private View createRefundView(final CarServiceRefundInfo refundInfo) {
        if (TextUtils.isEmpty(refundInfo.getMessage())) {
            return null;
        }
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DensityUtils.dpToPx(5);
        textView.setLayoutParams(layoutParams);
        textView.setBackgroundResource(R.drawable.clcs_selector_default_white_pressed_grey);
        textView.setPadding(DensityUtils.dpToPx(10),
                DensityUtils.dpToPx(10),
                DensityUtils.dpToPx(10),
                DensityUtils.dpToPx(10));
        textView.setTextSize(16);
        textView.setText(Html.fromHtml(refundInfo.getMessage()));
        if (!TextUtils.isEmpty(refundInfo.getUrl())) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.clcs_icon_arrow_right_gray, 0);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppCourierClient courierClient = CourierManager.getInstance()
                            .getModule(AppCourierClient.class);
                    if (courierClient != null) {
                        courierClient.openUrl(PaymentOrderDetailActivity.this,
                                refundInfo.getUrl(),
                                "");
                    }
                }
            });
        }
        return textView;
    }

    /**
     * Inflates one violation row without a parent, so the row gets default params when it is
     * added. It hides the row's checkbox and repoints every item* field at its children. isError
     * greys the row: amounts in a mid grey (127) and the detail lines lighter (190).
     */
    private View createViolationItemView(boolean isError) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.clcs_violation_payment_item,
                null, false);
        itemView.findViewById(R.id.checkbox).setVisibility(View.GONE);
        itemFineText = itemView.findViewById(R.id.textview_fine);
        itemPointsText = itemView.findViewById(R.id.textview_violation_points);
        itemServiceChargeText = itemView.findViewById(R.id.textview_service_charge);
        itemDescriptionText = itemView.findViewById(R.id.textview_violation_description);
        itemLocationText = itemView.findViewById(R.id.textview_violation_location);
        itemDateText = itemView.findViewById(R.id.textview_violation_date);
        itemSeparatorView = itemView.findViewById(R.id.view_seperator);
        if (isError) {
            itemFineText.setTextColor(Color.rgb(127, 127, 127));
            itemPointsText.setTextColor(Color.rgb(127, 127, 127));
            itemServiceChargeText.setTextColor(Color.rgb(127, 127, 127));
            itemDescriptionText.setTextColor(Color.rgb(190, 190, 190));
            itemLocationText.setTextColor(Color.rgb(190, 190, 190));
            itemDateText.setTextColor(Color.rgb(190, 190, 190));
        }
        return itemView;
    }

    /**
     * Handles the clicks registered in initViews: the fill-data row, the question icon, the share
     * icon and the hurry-order text.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clcs_fill_data_layout) {
            // One tip type opens warningTipUrl directly, and only if the courier module and a URL
            // exist; every other type runs checkNeedFillData.
            if (TextUtils.equals(warningTipType, "")) {
                AppCourierClient courierClient = CourierManager.getInstance()
                        .getModule(AppCourierClient.class);
                if (courierClient != null && !TextUtils.isEmpty(warningTipUrl)) {
                    courierClient.openUrl(this, warningTipUrl, "");
                }
            } else {
                checkNeedFillData();
                Analytics.logEvent(PaymentOrderDetailActivity.this, "690_daijiaobuchong", "");
            }
        } else if (id == R.id.imageview_question) {
            showOverpaidRefundDialog();
        } else if (id == R.id.imageview_share) {
            // Passes the current shareInfo, which may still be null if the share content has not
            // arrived, along with the base class's shareView and tipView. The callbacks keep this
            // page's copy and the icon visibility in step.
            VoucherShareUtil.handleShareActivity(orderId, CarServiceType.VIOLATION_PAY.getValue(), shareInfo, this, shareView, tipView,
                    new VoucherShareUtil.ShareCallback() {
                        @Override
                        public void onShareContent(ShareInfo shareInfo) {
                            PaymentOrderDetailActivity.this.shareInfo = shareInfo;
                        }

                        @Override
                        public void onShareResult(boolean show) {
                            shareImage.setVisibility(show ? View.VISIBLE : View.GONE);
                        }
                    });
        } else if (id == R.id.textview_hie_order) {
            Analytics.logEvent(PaymentOrderDetailActivity.this, "", "");
            Toast.makeText(PaymentOrderDetailActivity.this, "示例领导已知晓，业务人员正在焦急处理", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 检查是否需要补充资料
     */
    private void checkNeedFillData() {
        // The fill-data row is made unclickable so that repeated taps cannot start parallel
        // checks; both callbacks make it clickable again and hide the loading overlay.
        loadingView.setVisibility(View.VISIBLE);
        fillDataLayout.setClickable(false);
        Call<CLCSJsonCheckNeedFillData> call = null;
        String type = null;
        // The "after_pay_supplement" tip type uses the after-payment check and forwards that type.
        // Any other type calls updateOrder and forwards a null type.
        if (TextUtils.equals(warningTipType, "after_pay_supplement")) {
            type = "after_pay_supplement";
            call = ApiClient.createService(CarServiceApi.class).checkViolationOrderAfter(orderId);
        } else {
            call = ApiClient.createService(PayTicketApi.class).updateOrder(orderId);
        }
        final String finalType = type;
        call.enqueue(new Callback<CLCSJsonCheckNeedFillData>() {
            @Override
            public void onResponse(Call<CLCSJsonCheckNeedFillData> call, Response<CLCSJsonCheckNeedFillData> response) {
                if (isActivityFinishing()) return;
                loadingView.setVisibility(View.GONE);
                fillDataLayout.setClickable(true);
                CLCSJsonCheckNeedFillData jsonCheckNeedFillData = response.body();
                // Code 19 with data opens the fill-data screen, passing the whole response
                // serialized with Gson plus the order id, type and car number. Other results show
                // the server message, or a fallback tip when none is given.
                if (jsonCheckNeedFillData.getCode() == 19 && jsonCheckNeedFillData.getData() != null) {
                    AppCourierClient courierClient = CourierManager.getInstance()
                            .getModule(AppCourierClient.class);
                    if (courierClient != null) {
                        courierClient.enterViolationPayFillDataActivity(PaymentOrderDetailActivity.this,
                                new Gson().toJson(jsonCheckNeedFillData), orderId,
                                finalType, carNumber, null, null, null, null, null);
                    }
                } else if (!TextUtils.isEmpty(jsonCheckNeedFillData.getMsg())) {
                    Tips.show(PaymentOrderDetailActivity.this, jsonCheckNeedFillData.getMsg());
                } else {
                    Tips.show(PaymentOrderDetailActivity.this, "");
                }

            }

            @Override
            public void onFailure(Call<CLCSJsonCheckNeedFillData> call, Throwable throwable) {
                if (isActivityFinishing()) return;
                loadingView.setVisibility(View.GONE);
                fillDataLayout.setClickable(true);
                Toast.makeText(PaymentOrderDetailActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Colors sourceStr, from the index its indexOf call finds through the end, in the black text
     * color. Used for the fine, overdue, service-charge and coupon lines.
     */
    private SpannableString highlightMoney(String sourceStr) {
        SpannableString spannableString = new SpannableString(sourceStr);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.clcs_text_black)),
                sourceStr.indexOf(""), sourceStr.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Opened from the question icon; a single-button dialog about returning an overpaid amount.
     */
    private void showOverpaidRefundDialog() {
        CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", "多余钱款退还");
        args.putFloat("titleFontSize", 20f);
        args.putString("content", "缴费金额低于您支付的金额，钱款会在2个工作日退回到您的支付账户。");
        args.putFloat("contentFontSize", 16f);
        dialog.setArguments(args);
        dialog.hideCancelButton();
        dialog.showSafely(getSupportFragmentManager());
    }

    /**
     * Handle status 105 hides the indicator entirely. Other values select steps cumulatively at
     * thresholds 100 through 104: for example, 102 selects steps 1–3 with their connecting lines,
     * and anything below 100 selects none. Selections are only ever set, never cleared, so a
     * reload with a lower status keeps the earlier selection.
     */
    private void updateProgress(int status) {
        if (status == 105) {
            processIndicatorLayout.setVisibility(View.GONE);
            return;
        } else {
            processIndicatorLayout.setVisibility(View.VISIBLE);
        }
        View step1 = processIndicatorLayout.findViewById(R.id.pay_success_iv);
        View step1Line = processIndicatorLayout.findViewById(R.id.pay_success_line_right);
        View step1Tv = processIndicatorLayout.findViewById(R.id.pay_success_tv);

        View step2 = processIndicatorLayout.findViewById(R.id.deliver_materials_iv);
        View step2lineLeft = processIndicatorLayout.findViewById(R.id.deliver_materials_line_left);
        View step2lineRight = processIndicatorLayout.findViewById(R.id.deliver_materials_line_right);
        TextView step2Tv = processIndicatorLayout.findViewById(R.id.deliver_materials_tv);

        View step3 = processIndicatorLayout.findViewById(R.id.deliver_handling_iv);
        View step3lineLeft = processIndicatorLayout.findViewById(R.id.deliver_handling_line_left);
        View step3lineRight = processIndicatorLayout.findViewById(R.id.deliver_line_line_right);
        View step3Tv = processIndicatorLayout.findViewById(R.id.deliver_handling_tv);

        View step4 = processIndicatorLayout.findViewById(R.id.verify_iv);
        View step4lineLeft = processIndicatorLayout.findViewById(R.id.verify_line_left);
        View step4lineRight = processIndicatorLayout.findViewById(R.id.verify_line_right);
        View step4Tv = processIndicatorLayout.findViewById(R.id.verify_tv);

        View step5 = processIndicatorLayout.findViewById(R.id.complete_iv);
        View step5lineLeft = processIndicatorLayout.findViewById(R.id.complete_line_left);
        View step5Tv = processIndicatorLayout.findViewById(R.id.complete_tv);
        if (status >= 100) {
            step1.setSelected(true);
            step1Line.setSelected(true);
            step1Tv.setSelected(true);
        }
        if (status >= 101) {
            step2.setSelected(true);
            step2lineLeft.setSelected(true);
            step2lineRight.setSelected(true);
            step2Tv.setSelected(true);
            // The step-2 label is replaced for orders whose tip type is "after_pay_supplement".
            if (TextUtils.equals(warningTipType, "after_pay_supplement")) {
                step2Tv.setText("");
            }
        }
        if (status >= 102) {
            step3.setSelected(true);
            step3lineLeft.setSelected(true);
            step3lineRight.setSelected(true);
            step3Tv.setSelected(true);
        }
        if (status >= 103) {
            step4.setSelected(true);
            step4lineLeft.setSelected(true);
            step4lineRight.setSelected(true);
            step4Tv.setSelected(true);
        }
        if (status >= 104) {
            step5.setSelected(true);
            step5lineLeft.setSelected(true);
            step5Tv.setSelected(true);
        }
    }

}

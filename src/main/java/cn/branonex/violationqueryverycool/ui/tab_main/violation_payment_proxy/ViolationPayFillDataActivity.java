/*
 * Collects the extra information the server asks for on a proxy payment order, either before
 * payment (entry type 1) or after it (entry type 2), and sends it back. A server-supplied list of
 * UI descriptions becomes one list of rows: a header, tip rows, text inputs, photo groups and
 * barcode rows, each drawn by a registered binder. Submitting runs checkAuthDialogThenSubmit, then
 * submitData, then uploadPhotoAt (one photo at a time), then submitFillData. The four maps and
 * keyList declared mid-class carry the collected values between these steps. Separate background
 * calls decide whether a back press is intercepted by a reminder dialog and whether a customer
 * service button appears.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.api.MainApi;
import cn.branonex.violationqueryverycool.api.PhotoUploadApi;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.common.service.ServiceType;
import cn.branonex.violationqueryverycool.model.AlertStatus;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.CarLimitCheck;
import cn.branonex.violationqueryverycool.model.RecognizeResult;
import cn.branonex.violationqueryverycool.model.RefundInfo;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.main.FillDataItemModel;
import cn.branonex.violationqueryverycool.model.main.JsonCheckNeedFillData;
import cn.branonex.violationqueryverycool.model.main.service2.StatisticsRecord;
import cn.branonex.violationqueryverycool.ui.PhotoActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.event.Payload;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.EmptyItem;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.FillDataGroup;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.NameCountItem;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.PlaceholderItem;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.TripleStringItem;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.fill_data.FillDataScanTextAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.fill_data.ImageSectionBinder;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.fill_data.TextInputAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.fill_data.TipAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.fill_data.ViolationTipAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.widget.AlertTimeTipDialog;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.widget.PayReminderDialog;
import cn.branonex.violationqueryverycool.utils.UrlUtils;
import cn.branonex.violationqueryverycool.widget.CustomerServiceButton;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clutils.prefs.ViewFinder;
import com.dratetia.support.cllistfragment.ListAdapter;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.callback.ApiCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 代缴时补充信息
 */
public class ViolationPayFillDataActivity extends PhotoActivity {

    /**
     * Disabled while an upload or submission is in flight, and enabled again by every response or
     * failure callback, so a second tap cannot start a parallel submission.
     */
    private TextView submitButton;
    private RecyclerView recyclerView;
    private View loadingView;

    /**
     * Server-supplied UI descriptions. This is the same list object that buildItems receives, so
     * removing a leading "title" entry there also shortens this field.
     */
    private List<JsonCheckNeedFillData.Uis> uisList;
    private ListAdapter adapter;
    private CustomerServiceButton serviceButton;
    /**
     * Set to 1 by startFromBeforePay and 2 by startFromAfterPay. It falls back to 1 when the extra
     * is absent, as with startFromBeforePayMap. It picks the header colour, the refund menu, the
     * customer service check and the submit endpoint.
     */
    private int enterType;
    /**
     * Read only on the entry type 2 submit path, where true selects orderCheckAfter and false
     * selects updateOrder.
     */
    private boolean afterPayment;

    /**
     * Each presenter is registered as a list binder and returns its share of the submission.
     * submitData stops quietly when any of them returns null.
     */
    private TextInputAdapter textPresenter;
    private ImageSectionBinder filePresenter;
    private FillDataScanTextAdapter barcodePresenter;
    /**
     * Comes only from startFromBeforePayMap. It is merged into the entry type 1 request after the
     * fixed car fields, so on a shared key its value wins.
     */
    private Map<String, String> extraParams;
    /**
     * A value of 2 routes the before-payment submission to testOrderParking. Any other value,
     * including the default 1, uses orderCheckMap.
     */
    private int dataType;

    /**
     * Body text of the refund dialog. It is filled only on the entry type 2 path, so it stays null
     * for entry type 1.
     */
    private String buttonClickText;
    /**
     * Only the value 1 adds the refund menu item, and it is read only for entry type 2.
     */
    private int showButton;
    private String orderNumber;
    private String carNo;
    /**
     * Either "beforePay" or "afterPay", depending on which launcher ran. It is passed on to every
     * setRemind call and to the reminder dialog.
     */
    private String dataFrom;

    private String analysisCity;
    // 证件不在身边弹框
    AlertTimeTipDialog alertDialog;
    // 需要弹证件不在身边提示框标记
    private boolean alertNeeded = false;

    /**
     * Forwarded to the image binder through setUseDefaultValue. Only startFromBeforePay can set it
     * to true.
     */
    private boolean needShow = false;

    /**
     * Starts entry type 1 with every car identifier as a separate extra. submitFillData copies
     * each non-empty one into the request under the server's field names.
     */
    public static void startFromBeforePay(Context context, ArrayList<JsonCheckNeedFillData.Uis> uisList,
                                          String analysisCity, String tips, String carType, String carNo, String ecode,
                                          String vcode, String uniqueList, String allUniqueList, boolean needShow, int dataType) {
        Intent intent = new Intent(context, ViolationPayFillDataActivity.class);
        intent.putParcelableArrayListExtra("extra_view_data", uisList);
        intent.putExtra("extra_analysis_city", analysisCity);
        intent.putExtra("extra_dialog_tips", tips);
        intent.putExtra("need_params_car_type", carType);
        intent.putExtra("need_params_car_no", carNo);
        intent.putExtra("need_params_car_ecode", ecode);
        intent.putExtra("need_params_car_vcode", vcode);
        intent.putExtra("need_params_unique_list", uniqueList);
        intent.putExtra("need_params_allunique_list", allUniqueList);
        intent.putExtra("extra_enter_type", 1);
        intent.putExtra("extra_need_show", needShow);
        intent.putExtra("extra_type", dataType);
        intent.putExtra("extra_data_from", "beforePay");
        context.startActivity(intent);
    }

    /**
     * Starts a before-payment page without an entry type extra, so readIntentExtras falls back to
     * 1. Car fields other than carNo travel in the extraParams map, and needShow stays false.
     */
    public static void startFromBeforePayMap(Context context, ArrayList<JsonCheckNeedFillData.Uis> uisList,
                                             String analysisCity, String tips, String carNo, HashMap<String,
            String> extraParams, int dataType) {
        Intent intent = new Intent(context, ViolationPayFillDataActivity.class);
        intent.putParcelableArrayListExtra("extra_view_data", uisList);
        intent.putExtra("extra_analysis_city", analysisCity);
        intent.putExtra("extra_dialog_tips", tips);
        intent.putExtra("need_params_car_no", carNo);
        intent.putExtra("extra_params", extraParams);
        intent.putExtra("extra_type", dataType);
        intent.putExtra("extra_data_from", "beforePay");
        context.startActivity(intent);
    }

    /**
     * Starts entry type 2. The rows, the refund flag and the refund text all come from the
     * parcelled data. Its popup message becomes the confirmation text shown before submitting, so
     * data must be non-null here.
     */
    public static void startFromAfterPay(Context context, JsonCheckNeedFillData.Data data, String orderNumber,
                                         String carNo, boolean afterPayment) {
        Intent intent = new Intent(context, ViolationPayFillDataActivity.class);
        intent.putExtra("extra_data", data);
        intent.putExtra("need_params_order_number", orderNumber);
        intent.putExtra("need_params_car_no", carNo);
        intent.putExtra("extra_enter_type", 2);
        intent.putExtra("after_payment", afterPayment);
        intent.putExtra("extra_dialog_tips", data.getPopupMsg());
        intent.putExtra("extra_data_from", "afterPay");
        context.startActivity(intent);
    }

    /**
     * initViews must run before readIntentExtras, which configures the RecyclerView and builds the
     * rows. initTipAndAlertCheck comes after, because it needs carNo, orderNumber and dataFrom
     * from the extras.
     */
    @Override
    protected void init() {
        initToolbar();
        initViews();
        readIntentExtras();
        initTipAndAlertCheck();
        if (titleBar != null) {
            titleBar.setNavigationOnClickListener(this::onBackClicked);
        }
    }

    /**
     * When the server asked for the "documents not at hand" prompt, the first back tap shows that
     * dialog instead of leaving. The flag is cleared at once, so a later tap finishes the page
     * normally.
     */
    private void onBackClicked(View view) {
        if (alertNeeded) {
            alertNeeded = false;
            // If the prompt is already on screen the tap is swallowed, without closing the page or
            // opening a second dialog.
            if (alertDialog != null && alertDialog.isShowing()) {
                return;
            }
            EventLogger.logEventWithKey(view.getContext(), "702_zhengjiantixing", "代缴信息补充页面_返回弹框曝光");
            alertDialog = new AlertTimeTipDialog(view.getContext());
            alertDialog.show();
            // Apply closes the page, the tip button opens the reminder-time dialog, and skip adds
            // no action of its own.
            alertDialog.setListener(new AlertTimeTipDialog.AlertTimeTipListener() {
                @Override
                public void onTipClick(View view) {
                    showReminderSettingDialog();
                }

                @Override
                public void onApplyClick(View view) {
                    finish();
                }

                @Override
                public void onSkipClick(View view) {

                }
            });
        } else {
            finish();
        }
    }

    /**
     * 检查证件是否需要提醒
     */
    private void initTipAndAlertCheck() {
        // Tip link under the form. Tapping it opens the reminder-time dialog directly, whatever
        // the server's alert flag says.
        TextView tipTv = findViewById(R.id.tv_tip);
        tipTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tipTv.setOnClickListener(this::onTipClicked);
        String phone = UserInfoPrefs.getUserInfo(this).getPhone();
        // Asynchronous. Until it answers, alertNeeded stays false, so a back press made before the
        // response closes the page without the prompt.
        ApiClient.createService(CouponApi.class).isAlert(
                phone, carNo).enqueue(new Callback<ApiResponse<AlertStatus>>() {
            @Override
            public void onResponse(Call<ApiResponse<AlertStatus>> call, Response<ApiResponse<AlertStatus>> response) {
                // 返回值为1需要提示
                ApiResponse<AlertStatus> apiResponse = response.body();
                // Only "1" turns interception on. A null body or null data leaves the flag as it
                // was.
                if (apiResponse != null && apiResponse.data != null) {
                    if (TextUtils.equals("1", apiResponse.data.isAlert)) {
                        alertNeeded = true;
                    } else {
                        alertNeeded = false;
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<AlertStatus>> call, Throwable t) {
                alertNeeded = false;
            }
        });
        // Fire-and-forget report with status "1" each time the page opens; the empty ApiCallback
        // ignores the result. orderNumber is null here unless the page was started by
        // startFromAfterPay. A successful submission later reports status "3".
        ApiClient.createService(CouponApi.class).setRemind(orderNumber, null,
                carNo, "1", dataFrom).enqueue(new ApiCallback<>());
    }

    private void onTipClicked(View view) {
        showReminderSettingDialog();
        EventLogger.logEventWithKey(view.getContext(), "702_zhengjiantixing", "代缴信息补充页面底部_证件不在身边入口点击");
    }

    private void initToolbar() {
        getToolbar().setTitle("信息补充");
    }

    private void initViews() {
        ViewFinder finder = new ViewFinder(this);
        // The loading overlay starts hidden and is shown only while submitData's upload or submit
        // chain runs.
        loadingView = finder.findView(R.id.dratetia_loading_view);
        loadingView.setVisibility(View.GONE);
        recyclerView = (RecyclerView) finder.findView(R.id.container);
        submitButton = (TextView) finder.findView(R.id.violation_fill_data_submit);
        serviceButton = (CustomerServiceButton) finder.findView(R.id.violation_fill_data_service_button);
        submitButton.setOnClickListener(this::onSubmitClicked);
    }

    private void onSubmitClicked(View view) {
        hideKeyBoard();
        checkAuthDialogThenSubmit();
    }

    /**
     * Reads the launch extras, then creates the three presenters and the adapter, and fills the
     * list. Entry type 2 reads rows from one parcel, and entry type 1 reads them from an array
     * extra plus an optional map.
     */
    private void readIntentExtras() {
        Intent intent = super.getIntent();
        orderNumber = intent.getStringExtra("need_params_order_number");
        carNo = intent.getStringExtra("need_params_car_no");
        dataType = intent.getIntExtra("extra_type", 1);
        enterType = intent.getIntExtra("extra_enter_type", 1);
        afterPayment = intent.getBooleanExtra("after_payment", false);
        dataFrom = intent.getStringExtra("extra_data_from");
        needShow = intent.getBooleanExtra("extra_need_show", false);
        if (enterType == 2) {
            JsonCheckNeedFillData.Data data = intent.getParcelableExtra("extra_data");
            // Without the parcel the page finishes before any presenter or adapter is created, and
            // no rows are built.
            if (data == null) {
                finish();
                return;
            }
            uisList = data.getUis();
            showButton = data.getShowButton();
            buttonClickText = data.getButtonClickText();
        } else {
            uisList = intent.getParcelableArrayListExtra("extra_view_data");
            // Stays null when the launcher did not pass a map, which submitFillData checks before
            // merging.
            extraParams = (Map<String, String>) intent.getSerializableExtra("extra_params");
        }

        textPresenter = new TextInputAdapter(this);
        filePresenter = new ImageSectionBinder(this);
        barcodePresenter = new FillDataScanTextAdapter(this);
        filePresenter.setUseDefaultValue(needShow);
        // Maps each FillDataItemModel row to the class whose binder draws it. The barcode ids are
        // checked first, so a model with id "car_license_barcode" and type "text" still becomes
        // EmptyItem, drawn by barcodePresenter. Other "text" models become PlaceholderItem, drawn
        // by textPresenter. Every other object falls back to the default mapping.
        adapter = new ListAdapter() {
            @Override
            public Class onFlattenClass(Object o) {
                if (o instanceof FillDataItemModel) {
                    FillDataItemModel model = (FillDataItemModel) o;
                    if (TextUtils.equals(model.id, "driver_license_barcode") || TextUtils.equals(model.id, "car_license_barcode")) {
                        return EmptyItem.class;
                    }

                    if (TextUtils.equals(model.type, "text")) {
                        return PlaceholderItem.class;
                    }
                }

                return super.onFlattenClass(o);
            }
        };
        adapter.setHasMore(false);
        // The binders must be registered before setAdapter and replaceItems, so every flattened
        // class already has a binder when the first rows are bound.
        registerBinders();
        // The list's own layout manager refuses vertical scrolling, so the RecyclerView never
        // scrolls its rows itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override public boolean canScrollVertically() {
                return false;
            }
        });

        recyclerView.setAdapter(adapter);
        buildItems(uisList);
        analysisCity = intent.getStringExtra("extra_analysis_city");
        // The event name is prefixed with the first two characters of the plate. For example,
        // "AB12345" logs "AB_…".
        if (!TextUtils.isEmpty(carNo)) {
            if (enterType == 1) {
                EventLogger.logEventWithKey(getApplicationContext(), "690_daijiaobuchong", carNo.substring(0, 2) + "_付钱前_代缴补充信息页面曝光");
            } else if (enterType == 2) {
                EventLogger.logEventWithKey(getApplicationContext(), "690_daijiaobuchong", carNo.substring(0, 2) + "_付钱后_代缴补充信息页面曝光");
            }
        }
        // The refund menu and the customer service check exist only after payment.
        if (enterType == 2) {
            if (showButton == 1) {
                getToolbar().addMenuItem(0, 0, 0, "申请退款")
                        .setOnMenuItemClickListener(this::onRefundMenuClicked);
            }
            loadUdeskButton();
        }
    }

    /**
     * Returning true marks the menu click as consumed.
     */
    private boolean onRefundMenuClicked(MenuItem item) {
        if (!TextUtils.isEmpty(carNo)) {
            EventLogger.logEventWithKey(this, "690_daijiaobuchong", carNo.substring(0, 2) + "_代缴补充页面_申请退款点击");
        }
        showRefundDialog();
        return true;
    }

    private void registerBinders() {
        // TripleStringItem is the tip row and NameCountItem the header. The other three classes
        // are the ones onFlattenClass produces for file groups, text inputs and barcodes.
        adapter.register(TripleStringItem.class, new TipAdapter(this));
        adapter.register(PlaceholderItem.class, textPresenter);
        adapter.register(FillDataGroup.class, filePresenter);
        adapter.register(NameCountItem.class, new ViolationTipAdapter(this));
        adapter.register(EmptyItem.class, barcodePresenter);
    }

    /**
     * 显示退款弹窗
     */
    private void showRefundDialog() {
        // In this dialog the confirm button gives up the refund and has no listener. The cancel
        // button insists on the refund, so only the negative listener leads to requestRefund.
        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "申请退款");
        bundle.putString("content", buttonClickText);
        bundle.putFloat("titleFontSize", 18);
        bundle.putFloat("contentFontSize", 16);
        bundle.putInt("contentGravity", Gravity.CENTER);
        bundle.putString("buttonConfirmText", "放弃退款");
        bundle.putString("buttonCancelText", "坚持退款");
        dialogFragment.setArguments(bundle);
        dialogFragment.setNegativeButtonListener(this::onRefundCancelled);
        dialogFragment.show(getSupportFragmentManager());
    }

    /**
     * Bound to the dialog's negative ("insist on refund") button, so choosing it sends the refund
     * request.
     */
    private void onRefundCancelled(DialogInterface dialog, int which) {
        requestRefund();
    }

    /**
     * Turns the server's UI list into rows. A null or empty list leaves the adapter's rows
     * untouched, and types other than "title" (first entry only), "file" and "text" produce no
     * row.
     */
    private void buildItems(List<JsonCheckNeedFillData.Uis> uisList) {
        if (uisList != null && !uisList.isEmpty()) {
            MultiTypeList items = new MultiTypeList();
            // Only a leading "title" entry becomes the header. It is then removed, so the loop
            // below does not treat it as an ordinary section.
            if(TextUtils.equals("title",uisList.get(0).getType())){
                NameCountItem nameCountItem = new NameCountItem();
                nameCountItem.setName(uisList.get(0).getTitle());
                // setCount receives a resolved colour int, red for after payment and blue
                // otherwise, not a count.
                nameCountItem.setCount(enterType==2?getResources().getColor(R.color.tv_rank_red):getResources().getColor(R.color.common_blue));
                items.add(nameCountItem);
                uisList.remove(0);
            }
            for (JsonCheckNeedFillData.Uis ui : uisList) {
                if (TextUtils.equals(ui.getType(), "file")) {
                    FillDataGroup group = new FillDataGroup();
                    group.setItems(ui.getInputs());
                    group.setTitle(ui.getTitle());
                    items.add(group);
                } else if (TextUtils.equals(ui.getType(), "text")) {
                    TripleStringItem item = new TripleStringItem();
                    item.setFirst(ui.getTitle());
                    item.setSecond(ui.getSubtitle());
                    item.setThird(ui.getDialogContent());
                    items.add(item);
                    items.addAll(ui.getInputs());
                }
            }

            // The adapter's rows are replaced rather than added to, so calling this again does not
            // duplicate them.
            adapter.replaceItems(items);
        }
    }

    /**
     * The confirmation text comes from the launch extras: the server popup message for entry type
     * 2, and the tips argument for entry type 1. An empty text submits at once. Otherwise only the
     * positive "confirm and authorize" button submits.
     */
    private void checkAuthDialogThenSubmit() {
        Intent intent = super.getIntent();
        String authAlertMsg = intent.getStringExtra("extra_dialog_tips");
        if (TextUtils.isEmpty(authAlertMsg)) {
            submitData();
        } else {
            CustomDialogFragment dialogFragment = new CustomDialogFragment();
            dialogFragment.setPositiveButtonListener(this::onAuthConfirmed);
            Bundle bundle = new Bundle();
            bundle.putString("content", authAlertMsg);
            bundle.putString("buttonConfirmText", "确认并授权");
            bundle.putString("buttonCancelText", getString(R.string.cancel));
            dialogFragment.setArguments(bundle);
            // Margin passed to the dialog's setWidthMargin; its effect is decided inside
            // CustomDialogFragment.
            dialogFragment.setWidthMargin(40);
            dialogFragment.show(getSupportFragmentManager());
        }
    }

    private void onAuthConfirmed(DialogInterface dialog, int which) {
        submitData();
    }

    /**
     * Text answers from textPresenter. Like the three fields below it, this is shared state for
     * one submission, reassigned by submitData and read by uploadPhotoAt and submitFillData.
     */
    private HashMap<String, String> carParams = new HashMap<>();
    /**
     * Photo key mapped to its value. Local paths are replaced by the server's "temp" value as each
     * upload succeeds.
     */
    private Map<String, String> paidTempMap = new HashMap<>();
    /**
     * Barcode values from barcodePresenter.
     */
    private Map<String, String> templateMap = new HashMap<>();
    /**
     * Fixes an order over the photo keys, so that uploadPhotoAt can walk them by index across
     * asynchronous callbacks.
     */
    private List<String> keyList = new ArrayList<String>();

    /**
     * 提交数据
     */
    private void submitData() {
        //获取textAdapter数据
        carParams = textPresenter.collectAnswers();
        if (carParams == null) {
            return;
        }

        //获取文件path
        paidTempMap = filePresenter.collectValues();
        if (paidTempMap == null) {
            return;
        }

        // 获取条形码数据
        templateMap = barcodePresenter.collectValues();
        if (templateMap == null) {
            return;
        }

        //提交数据
        submitButton.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        // With photos, the chain uploads them before submitting. Without photos, text answers are
        // merged first and barcode values second, so on a shared key the barcode value wins.
        if (!paidTempMap.isEmpty()) {
            keyList = new ArrayList<>(paidTempMap.keySet());
            uploadPhotoAt(0);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.putAll(carParams);
            params.putAll(templateMap);
            submitFillData(params);
        }
    }

    /**
     * The presenters' submitAnswers, saveImages and saveValues are called after super.onDestroy,
     * on every destruction of the page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        textPresenter.submitAnswers();
        filePresenter.saveImages();
        barcodePresenter.saveValues();
    }

    /**
     * Reads the order number straight from the intent. Every callback first checks isActivityDead,
     * so a closed page gets no toasts and no broadcast.
     */
    private void requestRefund() {
        ApiClient.createService(MainApi.class).refundOrder(getIntent().getStringExtra("need_params_order_number"))
                .enqueue(new Callback<ApiResponse<RefundInfo>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<RefundInfo>> call, Response<ApiResponse<RefundInfo>> response) {
                        if (isActivityDead()) {
                            return;
                        }

                        if (response.isSuccessful()) {
                            ApiResponse<RefundInfo> apiResponse = response.body();
                            // Success means code 0 with non-null data. It logs, shows the optional
                            // refund tip, broadcasts FILL_DATA_REFUND through localBroadcast and
                            // closes the page.
                            if (apiResponse.getCode() == 0 && apiResponse.getData() != null) {
                                if (!TextUtils.isEmpty(carNo)) {
                                    EventLogger.logEventWithKey(ViolationPayFillDataActivity.this, "690_daijiaobuchong", carNo.substring(0, 2) + "_代缴补充页面_申请退款成功");
                                }
                                if (!TextUtils.isEmpty(apiResponse.getData().getRefundTip())) {
                                    Tips.show(ViolationPayFillDataActivity.this, apiResponse.getData().getRefundTip());
                                }
                                Intent intent = new Intent("cn.branonex.violationquerycool.FILL_DATA_REFUND");
                                localBroadcast.sendBroadcast(intent);
                                finish();
                            } else {
                                // A server error falls back to the generic network message when
                                // the server gave no text.
                                Tips.show(ViolationPayFillDataActivity.this, TextUtils.isEmpty(apiResponse.getMsg())
                                        ? getString(R.string.network_error) : apiResponse.getMsg());
                            }
                        } else {
                            Tips.show(ViolationPayFillDataActivity.this, getString(R.string.network_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<RefundInfo>> call, Throwable t) {
                        if (isActivityDead()) {
                            return;
                        }

                        Tips.show(ViolationPayFillDataActivity.this, getString(R.string.network_error));
                    }
                });
    }

    /**
     * Handles photo number position, then recurses to position + 1, so uploads run strictly one
     * after another. Values that are already http URLs are kept as they are. Local paths are
     * uploaded with type 5 and replaced by the returned temp value. After the last key the request
     * is built from photos, text answers and barcodes, in that order, so later maps win on a
     * shared key.
     */
    private void uploadPhotoAt(int position) {
        try {
            String path = paidTempMap.get(keyList.get(position));
            if (UrlUtils.isHttpUrl(path)) {
                paidTempMap.put(keyList.get(position), path);
                // Example with keyList [a, b], a an URL and b a local path. Position 0 keeps a and
                // recurses to 1. Position 1 uploads b, and once its temp value is stored, 1 ==
                // size - 1, so the request is submitted.
                if (position == keyList.size() - 1) {
                    HashMap<String, String> realParams = new HashMap<>();
                    realParams.putAll(paidTempMap);
                    realParams.putAll(carParams);
                    realParams.putAll(templateMap);
                    submitFillData(realParams);
                } else if (position < keyList.size() - 1) {
                    uploadPhotoAt(position + 1);
                }
            } else {
                // 读取文件生成multipart
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),
                        new File(path));
                //提交拍照图片
                ApiClient.createService(PhotoUploadApi.class).uploadId(5, requestBody).enqueue(new Callback<ApiResponse<RecognizeResult>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<RecognizeResult>> call, Response<ApiResponse<RecognizeResult>> response) {
                        // 页面已销毁则不再处理
                        if (isActivityDead()) {
                            return;
                        }

                        if (response.isSuccessful()) {
                            ApiResponse<RecognizeResult> apiResponse = response.body();
                            if (apiResponse.getCode() == 0 && apiResponse.getData() != null) {
                                // A success code with an empty temp value is handled like a server
                                // failure. The chain stops, and values already replaced stay in
                                // paidTempMap only until the next submitData reassigns it.
                                if (!TextUtils.isEmpty(apiResponse.getData().getTemp())) {
                                    paidTempMap.put(keyList.get(position), apiResponse.getData().getTemp());
                                    if (position == keyList.size() - 1) {
                                        HashMap<String, String> realParams = new HashMap<>();
                                        realParams.putAll(paidTempMap);
                                        realParams.putAll(carParams);
                                        realParams.putAll(templateMap);
                                        submitFillData(realParams);
                                    } else if(position < keyList.size() - 1){
                                       uploadPhotoAt(position + 1);
                                    }
                                } else {
                                    submitButton.setEnabled(true);
                                    loadingView.setVisibility(View.GONE);
                                    Tips.show(getApplicationContext(), "服务器打瞌睡");
                                }
                            } else if (!TextUtils.isEmpty(apiResponse.getMsg())) {
                                submitButton.setEnabled(true);
                                loadingView.setVisibility(View.GONE);
                                Tips.show(getApplicationContext(), apiResponse.getMsg());
                            } else {
                                submitButton.setEnabled(true);
                                loadingView.setVisibility(View.GONE);
                                Tips.show(getApplicationContext(), "服务器打瞌睡");
                            }
                        } else {
                            submitButton.setEnabled(true);
                            loadingView.setVisibility(View.GONE);
                            Tips.show(getApplicationContext(), "服务器打瞌睡");
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<RecognizeResult>> call, Throwable t) {
                        // 页面已销毁则不再处理
                        if (isActivityDead()) {
                            return;
                        }

                        submitButton.setEnabled(true);
                        loadingView.setVisibility(View.GONE);
                        Tips.show(getApplicationContext(), "服务器打瞌睡");
                    }
                });
            }
        } catch (Exception e) {
            submitButton.setEnabled(true);
            loadingView.setVisibility(View.GONE);
            Tips.show(getApplicationContext(), "图片文件未找到，请重新设置");
        }
    }

    /**
     * Sends the merged answers and closes the page on success. Entry type 1 adds the launch car
     * fields, extraParams and the license side, and posts to the before-payment endpoint chosen by
     * dataType. Entry type 2 adds the order number and posts to the endpoint chosen by
     * afterPayment.
     */
    private void submitFillData(HashMap<String, String> params) {
        if (enterType == 1) {
            // Each car field is added only when its extra is non-empty. A missing one is simply
            // absent from the request, not sent as an empty string.
            if (!TextUtils.isEmpty(super.getIntent().getStringExtra("need_params_car_type"))) {
                params.put("cartype", super.getIntent().getStringExtra("need_params_car_type"));
            }
            if (!TextUtils.isEmpty(super.getIntent().getStringExtra("need_params_car_no"))) {
                params.put("carno", super.getIntent().getStringExtra("need_params_car_no"));
            }
            if (!TextUtils.isEmpty(super.getIntent().getStringExtra("need_params_car_ecode"))) {
                params.put("ecode", super.getIntent().getStringExtra("need_params_car_ecode"));
            }
            if (!TextUtils.isEmpty(super.getIntent().getStringExtra("need_params_car_vcode"))) {
                params.put("vcode", super.getIntent().getStringExtra("need_params_car_vcode"));
            }
            if (!TextUtils.isEmpty(super.getIntent().getStringExtra("need_params_unique_list"))) {
                params.put("uniqueList", super.getIntent().getStringExtra("need_params_unique_list"));
            }
            if (!TextUtils.isEmpty(super.getIntent().getStringExtra("need_params_allunique_list"))) {
                params.put("allUniqueList", super.getIntent().getStringExtra("need_params_allunique_list"));
            }

            if (extraParams != null) {
                params.putAll(extraParams);
            }

            String licenseSide = filePresenter.getLicenseSide();
            // Added after extraParams, so this key always holds the image binder's value, even
            // when the map also has "fromCamera".
            params.put("fromCamera", licenseSide);
            (dataType == 2 ?
                    ApiClient.createService(MainApi.class).testOrderParking(params) :
                    ApiClient.createService(CouponApi.class).orderCheckMap(params))
                    .enqueue(new Callback<JsonCheckNeedFillData>() {
                        @Override
                        public void onResponse(Call<JsonCheckNeedFillData> call, Response<JsonCheckNeedFillData> response) {
                            if (isActivityDead()) {
                                return;
                            }
                            // Re-enabled before the result is checked, so both the success and
                            // error branches leave the page usable.
                            submitButton.setEnabled(true);
                            loadingView.setVisibility(View.GONE);
                            JsonCheckNeedFillData jsonData = response.body();
                            if (jsonData == null) {
                                Tips.show(getApplicationContext(), "网络不给力");
                                return;
                            }
                            // Done means code 19 together with an empty uis list. Code 19 with
                            // remaining uis, or any other code, shows the server message and keeps
                            // the page open so the user can fill more and retry.
                            if (jsonData.getCode() == 19 && jsonData.getData() != null
                                    && jsonData.getData().getUis() != null
                                    && jsonData.getData().getUis().isEmpty()) {
                                if (!TextUtils.isEmpty(carNo)) {
                                    EventLogger.logEventWithKey(getApplicationContext(), "690_daijiaobuchong", carNo.substring(0, 2) + "_付钱前_代缴信息页面提交成功");
                                }
                                // Type 4001 carries the submitted params on the event bus. The
                                // same map is also sent in the local broadcast.
                                EventBus.getDefault().post(new Payload().setType(4001).setValue(params));
                                Intent intent = new Intent("com.android.action.FILL_DATA_SUCCESS");
                                intent.putExtra("params", params);
                                localBroadcast.sendBroadcast(intent);
                                // Reports status "3" after a successful before-payment submit, the
                                // counterpart of the "1" sent when the page opened.
                                ApiClient.createService(CouponApi.class).setRemind(orderNumber,
                                        null, carNo, "3", dataFrom).enqueue(new ApiCallback<>());
                                finish();
                            } else {
                                Tips.show(ViolationPayFillDataActivity.this, jsonData.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonCheckNeedFillData> call, Throwable t) {
                            if (isActivityDead()) {
                                return;
                            }
                            submitButton.setEnabled(true);
                            loadingView.setVisibility(View.GONE);
                            Tips.show(getApplicationContext(), "网络不给力");
                        }
                    });
        } else if (enterType == 2) {
            // The same order number as the orderNumber field, read again from the intent.
            params.put("order_number", super.getIntent().getStringExtra("need_params_order_number"));
            (afterPayment ? ApiClient.createService(CouponApi.class).orderCheckAfter(orderNumber, params) : ApiClient.createService(MainApi.class).updateOrder(orderNumber, params))
                    .enqueue(new Callback<JsonCheckNeedFillData>() {
                        @Override
                        public void onResponse(Call<JsonCheckNeedFillData> call, Response<JsonCheckNeedFillData> response) {
                            if (isActivityDead()) {
                                return;
                            }
                            submitButton.setEnabled(true);
                            loadingView.setVisibility(View.GONE);
                            JsonCheckNeedFillData jsonData = response.body();
                            if (jsonData == null) {
                                Tips.show(getApplicationContext(), "网络不给力");
                                return;
                            }
                            // The success rule matches entry type 1. Here the event and the
                            // broadcast carry the server's blink message instead of the params.
                            if (jsonData.getCode() == 19 && jsonData.getData() != null
                                    && jsonData.getData().getUis() != null
                                    && jsonData.getData().getUis().isEmpty()) {
                                if (!TextUtils.isEmpty(carNo)) {
                                    EventLogger.logEventWithKey(getApplicationContext(), "690_daijiaobuchong", carNo.substring(0, 2) + "_付钱后_代缴信息页面提交成功");
                                }
                                EventBus.getDefault().post(new Payload()
                                        .setType(4001)
                                        .setValue(jsonData.getData().getBlinkMessage()));
                                Intent intent = new Intent("com.android.action.FILL_DATA_SUCCESS");
                                intent.putExtra("message", jsonData.getData().getBlinkMessage());
                                localBroadcast.sendBroadcast(intent);
                                finish();
                            } else {
                                Tips.show(ViolationPayFillDataActivity.this, jsonData.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonCheckNeedFillData> call, Throwable t) {
                            if (isActivityDead()) {
                                return;
                            }
                            submitButton.setEnabled(true);
                            loadingView.setVisibility(View.GONE);
                            Tips.show(getApplicationContext(), "网络不给力");
                        }
                    });
        }
    }

    /**
     * Shows the customer service button only when the response has code 0, non-null data and an
     * icon flag of 1. Failures and other answers leave the button as it is.
     */
    private void loadUdeskButton() {
        ApiClient.createService(CouponApi.class).checkUdesk(carNo)
                .enqueue(new Callback<CarLimitCheck>() {
                    @Override
                    public void onResponse(Call<CarLimitCheck> call, Response<CarLimitCheck> response) {
                        if (isActivityDead()) {
                            return;
                        }
                        CarLimitCheck carLimitCheck = response.body();
                        if (carLimitCheck != null && carLimitCheck.getCode() == 0) {
                            CarLimitCheck.Data limitInfo = carLimitCheck.getData();
                            if (limitInfo != null) {
                                if (limitInfo.getUdesk_icon() == 1) {
                                    // Describes the statistics record to the button: user id,
                                    // phone, a null field, plate, service type, an event key, a
                                    // label and the number 2.
                                    StatisticsRecord statisticsRecord = new StatisticsRecord(
                                            AccountManager.getUserId(ViolationPayFillDataActivity.this),
                                            AccountManager.getPhone(ViolationPayFillDataActivity.this),
                                            null,
                                            carNo,
                                            ServiceType.DaiJiao,
                                            "585_nianjian",
                                            "违章代缴",
                                            2
                                    );
                                    serviceButton.setModel(statisticsRecord);
                                    serviceButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CarLimitCheck> call, Throwable t) {

                    }
                });
    }

    /**
     * PhotoActivity result callbacks are all forwarded to the image binder, which owns the
     * selected paths.
     */
    @Override
    public void onPhotoCompleted(List<String> paths) {
        filePresenter.setUploadedPaths(paths);
    }

    @Override
    public void onPhotoFailed(Throwable e) {
        filePresenter.showError(e);
    }

    @Override
    public void onPhotoCanceled() {
        filePresenter.reset();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_violation_pay_filldata;
    }

    /**
     * Keyboard counterpart of onBackClicked. It checks only the key code, not the action, so the
     * first back event seen while alertNeeded is true shows the prompt and is consumed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && alertNeeded) {
            if (alertDialog != null && alertDialog.isShowing()) {
                // While the prompt is showing, back events get their normal handling.
                return super.dispatchKeyEvent(event);
            }
            alertNeeded = false;
            EventLogger.logEventWithKey(ViolationPayFillDataActivity.this, "702_zhengjiantixing", "代缴信息补充页面_返回弹框曝光");
            alertDialog = new AlertTimeTipDialog(ViolationPayFillDataActivity.this);
            alertDialog.show();
            alertDialog.setListener(new AlertTimeTipDialog.AlertTimeTipListener() {
                @Override
                public void onTipClick(View view) {
                    showReminderSettingDialog();
                }

                @Override
                public void onApplyClick(View view) {
                    ViolationPayFillDataActivity.this.finish();
                }

                @Override
                public void onSkipClick(View view) {
                }
            });
            // Consuming the event keeps the default back handling from closing the page behind the
            // new dialog.
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Shows the message tip view and hides it again after 3000 ms.
     */
    public void showMessageTips() {
        TextView messageTipsTV = findViewById(R.id.messageTips);
        messageTipsTV.setVisibility(View.VISIBLE);
        // 3 秒后隐藏提示
        messageTipsTV.postDelayed(() -> hideTextView(messageTipsTV), 3000);
    }

    /**
     * Static and tied to nothing but the view passed in, so the posted lambda holds only the
     * TextView.
     */
    private static void hideTextView(TextView messageTips) {
        messageTips.setVisibility(View.GONE);
    }

    /**
     * 显示设置提醒弹框
     */
    public void showReminderSettingDialog() {
        EventLogger.logEventWithKey(this, "702_zhengjiantixing", "设置提醒时间_弹框曝光");
        PayReminderDialog reminderSettingDialog = new PayReminderDialog(
                this, carNo, orderNumber, dataFrom
        );
        reminderSettingDialog.show();
    }

    /**
     * After the base class handles the result, it is also forwarded to the barcode binder, which
     * receives every request code and result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        barcodePresenter.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Lets the user choose traffic violations to pay through the proxy payment flow, then sends the
 * choice to an order check and on to a payment page. start() passes a car id and a violation list
 * in the Intent. init() binds the views, reads the car from the local database and calls
 * queryPayInfo(), whose result fills the list, the header, the service button and the coupon text.
 * Selection changes are copied into selectedViolations, which submitPayment() and jumpToPayPage()
 * read. An EventBus Payload of type 4001 or a code-19 order check leads to the pay page, and a
 * finish broadcast closes this page.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.common.service.ServiceType;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.api.MainApi;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.CarLimitCheck;
import cn.branonex.violationqueryverycool.model.DataResponse;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.main.BisViolation;
import cn.branonex.violationqueryverycool.model.main.JsonCheckNeedFillData;
import cn.branonex.violationqueryverycool.model.main.ViolationQueryResult;
import cn.branonex.violationqueryverycool.model.main.service2.StatisticsRecord;
import cn.branonex.violationqueryverycool.model.violation.CouponInfo;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.event.Payload;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.CheckedViolation;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.StringPairItem;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.TextItem;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.ViolationItem;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.ViolationWrapper;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.widget.CustomerServiceButton;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.dratetia.support.http.ApiClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单页面（代缴流程）
 */
public class SelectViolationToPayActivity extends BaseActivity {

    /**
     * Bound in bindViews(); the list and the next/description area are made visible only in
     * updateViews(), after a query has succeeded.
     */
    private RecyclerView recyclerView;
    private LinearLayout nextAndDescLayout;
    private Button nextButton;
    private TextView descView;
    private CustomerServiceButton serviceButton;
    private PageAlertView alertView;

    private SelectViolationToPayAdapter adapter;

    /**
     * Loaded from the local database in loadCarInfo(); every request reads it, so when it is
     * missing the page finishes before any request is made.
     */
    private BisCarInfo carInfo;

    /**
     * Taken from the Intent and possibly null; only the unique codes of its items are sent to the
     * candidate query.
     */
    private List<BisViolation> violations;

    /**
     * Created in loadCarInfo(). buildItems() reseeds it with the preselected entries, and the
     * adapter's selection listener then replaces its contents; submitPayment(), checkSelected()
     * and jumpToPayPage() all read it.
     */
    private List<BisViolation> selectedViolations;
    /**
     * Cleared at the start of each submitPayment() and set from the server's after_supplement
     * value; it is passed to the pay page only when non-empty.
     */
    private String afterSupplement;

    /**
     * Set only by the automatic submit in updateViews(); when true, this page finishes right after
     * the pay page is opened.
     */
    private boolean finishAfterPay;
    /**
     * Holds the last successful candidate query result and stays null until one arrives; the later
     * list, submit and pay steps read it.
     */
    private ViolationQueryResult queryResult;

    /**
     * The extras written here are the ones loadCarInfo() reads back: "carId" as a long and
     * "violationList" as a parcelable list.
     */
    public static void start(Context context, long carId, ArrayList<BisViolation> violationList) {
        Intent intent = new Intent(context, SelectViolationToPayActivity.class);
        intent.putExtra("carId", carId);
        intent.putParcelableArrayListExtra("violationList", violationList);
        context.startActivity(intent);
    }

    /**
     * Adds the finish action to the filter so that doReceive() receives it and can close this
     * page.
     */
    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        filter.addAction("cn.branonex.violationquerycool.FINISH_PAY_ACTIVITY");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        super.doReceive(intent);
        // Only the finish action closes the page; other actions are left to the superclass
        // handling above.
        if(TextUtils.equals(intent.getAction(), "cn.branonex.violationquerycool.FINISH_PAY_ACTIVITY")){
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_violation_to_pay;
    }

    /**
     * Views and the adapter must exist before loadCarInfo(), because the query it starts touches
     * both in its callbacks.
     */
    @Override
    protected void init() {
        initTitleBar();
        bindViews();
        loadCarInfo();
        EventLogger.logEventWithKey(this, "700_weizhangdaijiaonew", "订单提交页面曝光");
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in loadCarInfo().
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initTitleBar() {
        titleBar.setTitle(R.string.order_submit);
        titleBar.setNavigationOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        EventLogger.logEventWithKey(this, "580_daijiao_order_sub", "返回");
        finish();
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.select_violation_list);
        nextAndDescLayout = findViewById(R.id.select_violation_next_and_desc);
        nextButton = findViewById(R.id.select_violation_next_button);
        descView = findViewById(R.id.select_violation_desc);
        serviceButton = findViewById(R.id.select_violation_service_button);
        alertView = findViewById(R.id.alert);

        // The first character is a placeholder that the ImageSpan below draws over, so the text
        // itself starts at index 1.
        SpannableString spannableString = new SpannableString("x安途承诺：您的个人信息只用于违章处理，绝不作其他用途。");

        // the leading "x" is replaced by the icon
        spannableString.setSpan(
                new ImageSpan(this, R.drawable.svg_icon_success_green),
                0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        descView.setText(spannableString);

        // The alert view is shown only after a failed candidate query, so clicking it acts as a
        // retry.
        alertView.setOnClickListener(this::onAlertClick);

        adapter = new SelectViolationToPayAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // With no item animator, the header inserted later at position 0 and any checkbox changes
        // redraw without animation.
        recyclerView.setItemAnimator(null);

        nextButton.setOnClickListener(this::onNextClick);
    }

    private void onAlertClick(View view) {
        // The alert is hidden before retrying; a new failure shows it again from queryPayInfo's
        // callbacks.
        alertView.setVisibility(View.GONE);
        queryPayInfo();
    }

    private void onNextClick(View view) {
        // Submission is blocked while nothing is selected.
        if (checkSelected()) {
            submitPayment();
        }
    }

    private void loadCarInfo() {
        // Registers for Payload events before anything else, so the unregister in onDestroy() has
        // a matching call even when the page finishes early below.
        EventBus.getDefault().register(this);
        selectedViolations = new ArrayList<>();
        // A missing extra gives id 0, which is then looked up like any other id.
        long carId = getIntent().getLongExtra("carId", 0);

        carInfo = DBAccessor.getInstance().getCarById(carId);

        // Without a car there are no plate or type values for the requests, so the page closes at
        // once.
        if (carInfo == null) {
            Tips.show(this, "获取车辆信息失败");
            finish();
            return;
        }

        violations = getIntent().getParcelableArrayListExtra("violationList");
        queryPayInfo();
    }

    @Subscribe
    public void onEvent(Payload payload) {
        // The cast assumes a type-4001 payload carries a HashMap of string parameters; that map
        // becomes the pay page's fillDataParams.
        if (payload.type == 4001) {
            // 跳转至支付界面
            jumpToPayPage((HashMap<String, String>) payload.value);
            if (finishAfterPay) {
                finish();
            }
        }
    }

    /**
     * Public so other code can re-run the query. Each call rebuilds the comma list of unique
     * codes, for example "a,b," trimmed to "a,b"; a null or empty intent list sends "".
     */
    public void queryPayInfo() {
        tipDialog.showLoading("正在加载中");

        StringBuilder builder = new StringBuilder();
        if (violations != null) {
            for (BisViolation violation : violations) {
                builder.append(violation.getUnique());
                builder.append(",");
            }
        }

        // The locally stored combined violation JSON for this car is sent along with the codes.
        String violationJson = DBAccessor.getInstance().getLocalCombineViolationJson(carInfo.getId());

        ApiClient.createService(MainApi.class).getWithheldCandidates(carInfo.getFullCarNum(),
                carInfo.getCarType(),
                builder.length() == 0 ? "" : builder.substring(0, builder.length() - 1),
                violationJson
        ).enqueue(new Callback<ApiResponse<ViolationQueryResult>>() {
            @Override
            public void onResponse(Call<ApiResponse<ViolationQueryResult>> call, Response<ApiResponse<ViolationQueryResult>> response) {
                // Callbacks can arrive after the page is gone; they then touch no views.
                if (isActivityDead()) {
                    return;
                }

                if (response.isSuccessful()) {
                    ApiResponse<ViolationQueryResult> apiResponse = response.body();
                    // Only code 0 with data counts as success. Any other code shows the server
                    // message, or a no-network tip when that message is empty, and every failure
                    // path shows the same retry alert.
                    if (apiResponse.getCode() == 0 && apiResponse.getData() != null) {
                        tipDialog.dismiss();
                        queryResult = apiResponse.getData();
                        updateViews();
                        loadServiceButton();
                        loadCouponPrice();
                    } else {
                        if (!TextUtils.isEmpty(apiResponse.getMsg())) {
                            tipDialog.showFail(apiResponse.getMsg());
                            alertView.showStyledAlert("网络不给力，请稍后再试", PageAlertView.STYLE_NO_NET);
                        } else {
                            tipDialog.showNoNet();
                            alertView.showStyledAlert("网络不给力，请稍后再试", PageAlertView.STYLE_NO_NET);
                        }
                    }
                } else {
                    tipDialog.showNoNet();
                    alertView.showStyledAlert("网络不给力，请稍后再试", PageAlertView.STYLE_NO_NET);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ViolationQueryResult>> call, Throwable throwable) {
                if (isActivityDead()) {
                    return;
                }
                tipDialog.showNoNet();
                alertView.showStyledAlert("网络不给力，请稍后再试", PageAlertView.STYLE_NO_NET);
            }
        });
    }

    private void updateViews() {
        recyclerView.setVisibility(View.VISIBLE);
        nextAndDescLayout.setVisibility(View.VISIBLE);

        // Automatic submit case: exactly one available violation whose decision number is empty,
        // and no unavailable ones. For example available=[v] with decision "" and unavailable
        // empty marks finishAfterPay, selects v and submits without waiting for a tap.
        if (queryResult.getAvailableViolations() != null
                && queryResult.getAvailableViolations().size() == 1
                && TextUtils.isEmpty(queryResult.getAvailableViolations().get(0).getDecision_number())) {
            if (queryResult.getUnavailableViolations() == null
                    || queryResult.getUnavailableViolations().isEmpty()) {
                finishAfterPay = true;
                selectedViolations.add(queryResult.getAvailableViolations().get(0));
                // submitPayment() reads selectedViolations synchronously, so the codes it sends
                // are fixed here even though buildItems() below clears and reseeds the list; for
                // this single item it is seeded back with the same violation.
                submitPayment();
                EventLogger.logEventWithKey(this, "700_weizhangdaijiaonew", "仅有一条违章且可代缴曝光");
            }
        }

        // The header is fetched afterwards and inserted at position 0, above the items set here.
        adapter.setItems(buildItems());
        loadHeaderItem();

        // Set after buildItems(), so the preselection made there is already in selectedViolations
        // before the first listener call.
        adapter.setSelectionListener(this::saveSelectedViolations);
        // The next button is enabled only when there are available violations, with one log event
        // per available violation's city; a null list leaves the button as it was.
        if (queryResult.getAvailableViolations() != null) {
            if (!queryResult.getAvailableViolations().isEmpty()) {
                for (BisViolation bisViolation : queryResult.getAvailableViolations()) {
                    EventLogger.logEventWithKey(this, "592_daijiao", "订单提交页面_" + bisViolation.getCity_id());
                }
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    }

    private void saveSelectedViolations(List<BisViolation> selected) {
        // The contents are replaced rather than the reference, so every method keeps reading the
        // same list object.
        selectedViolations.clear();
        selectedViolations.addAll(selected);
    }

    private MultiTypeList buildItems() {
        MultiTypeList items = new MultiTypeList();
        // The server's multiple-check flag decides whether the adapter treats everything as
        // checked; only the value 1 turns it on.
        adapter.setAllChecked(queryResult.isMultipleCheck() == 1);
        List<CheckedViolation> checked = new ArrayList<>();
        List<ViolationItem> combines = new ArrayList<>();
        List<ViolationWrapper> unavailable = new ArrayList<>();

        // Selection is rebuilt from scratch, so a second query result never mixes with the first
        // one's choices.
        selectedViolations.clear();

        if (queryResult.getAvailableViolations() != null) {
            for (BisViolation item : queryResult.getAvailableViolations()) {
                // An item with a decision number whose isDecisionCombine is not 1 goes into the
                // second group without being preselected; every other item is checked and
                // selected. For example A with decision "" is checked, B with "123" and combine 0
                // goes to the second group, and C with "456" and combine 1 is checked.
                if (!TextUtils.isEmpty(item.getDecision_number()) && item.isDecisionCombine != 1) {
                    combines.add(new ViolationItem(item));
                } else {
                    CheckedViolation checkedViolation = new CheckedViolation(item);
                    checkedViolation.setChecked(true);
                    checked.add(checkedViolation);
                    selectedViolations.add(item);
                }
            }

            // The unavailable list is read here with a null check, as in submitPayment.
            if (queryResult.getUnavailableViolations() != null) {
                for (BisViolation item : queryResult.getUnavailableViolations()) {
                    unavailable.add(new ViolationWrapper(item));
                }
            }

            // Final order: checked items, then a heading and the second group, then a heading and
            // the unavailable items; a heading appears only when its group is non-empty.
            items.addAll(checked);
            if (!combines.isEmpty()) {
                items.add(new TextItem("已裁决未缴款的违章"));
                items.addAll(combines);
            }
            if (!unavailable.isEmpty()) {
                items.add(new TextItem("暂不支持代缴"));
                items.addAll(unavailable);
            }

            // The adapter receives only the checked group as its selectable violations.
            adapter.setViolations(checked);
        } else {
            // With no available list the adapter gets an empty selection list, and the unavailable
            // items are not shown either.
            adapter.setViolations(new ArrayList<CheckedViolation>());
        }
        return items;
    }

    private void loadHeaderItem() {
        // The title is requested by province key plus plate number, for example key "A" and plate
        // "12345" send "A12345".
        ApiClient.createService(CouponApi.class)
                .getViolationTitle(carInfo.getCarBelongKey() + carInfo.getCarNum())
                .enqueue(new Callback<ApiResponse<StringPairItem>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<StringPairItem>> call, Response<ApiResponse<StringPairItem>> response) {
                        if (isActivityDead()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            ApiResponse apiResponse = response.body();
                            // Code 0 with data inserts the server's header, and any other code
                            // inserts an empty header; a non-successful HTTP response inserts
                            // nothing.
                            if (apiResponse.getCode() == 0 && apiResponse.data != null) {
                                adapter.insertItem(apiResponse.data, 0);
                            } else {
                                StringPairItem item = new StringPairItem();
                                adapter.insertItem(item, 0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<StringPairItem>> call, Throwable throwable) {
                        if (isActivityDead()) {
                            return;
                        }

                        // A network failure still inserts an empty header, so the list layout
                        // matches the fallback case above.
                        StringPairItem item = new StringPairItem();
                        adapter.insertItem(item, 0);
                    }
                });
    }

    private void loadServiceButton() {
        ApiClient.createService(CouponApi.class).checkUdesk(carInfo.getFullCarNum())
                .enqueue(new Callback<CarLimitCheck>() {
                    @Override
                    public void onResponse(Call<CarLimitCheck> call, Response<CarLimitCheck> response) {
                        if (isActivityDead()) {
                            return;
                        }
                        CarLimitCheck check = response.body();
                        // The button is configured and shown only when the response has code 0,
                        // data and an icon flag of 1; all other outcomes, failures included, leave
                        // it untouched.
                        if (check != null && check.getCode() == 0) {
                            CarLimitCheck.Data data = check.getData();
                            if (data != null) {
                                if (data.getUdesk_icon() == 1) {
                                    // The record carries the current account's uid and token plus
                                    // the car plate, for the button's own use.
                                    StatisticsRecord statisticsRecord = new StatisticsRecord(
                                            AccountManager.getUid(SelectViolationToPayActivity.this),
                                            AccountManager.getToken(SelectViolationToPayActivity.this),
                                            null, carInfo.getFullCarNum(), ServiceType.DaiJiao, "585_nianjian", "违章代缴", 2);

                                    serviceButton.setModel(statisticsRecord);
                                    serviceButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CarLimitCheck> call, Throwable throwable) {

                    }
                });
    }

    private void loadCouponPrice() {
        ApiClient.createService(CouponApi.class)
                .checkCoupon("23,9")
                .enqueue(new Callback<DataResponse<CouponInfo>>() {
                    @Override
                    public void onResponse(Call<DataResponse<CouponInfo>> call, Response<DataResponse<CouponInfo>> response) {
                        if (isActivityDead()) {
                            return;
                        }
                        DataResponse<CouponInfo> apiResponse = response.body();
                        // The discount is shown only when the potential coupon has an empty
                        // giftCode and an available coupon exists with a non-empty price.
                        if (apiResponse != null
                                && apiResponse.getCode() == 0
                                && apiResponse.getData() != null
                                && apiResponse.getData().getPotential_coupon() != null
                                && TextUtils.isEmpty(apiResponse.getData().getPotential_coupon().get("giftCode"))
                                && apiResponse.getData().getAvailable_coupon() != null) {
                            String price = apiResponse.getData().getAvailable_coupon().get("price");
                            if (!TextUtils.isEmpty(price)) {
                                // For price "5" the button shows the next-step text, then a new
                                // line and "(支付立减5)", with only that suffix styled white at size
                                // 10.
                                String couponString = "\n(支付立减" + price + ")";
                                Spannable spannable = StringUtils.colorAndSizeSpan(getString(R.string.next_step) + couponString, couponString, Color.WHITE, 10);
                                nextButton.setText(spannable);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DataResponse<CouponInfo>> call, Throwable throwable) {

                    }
                });

    }

    private boolean checkSelected() {
        // An empty selection shows a tip and stops the submit.
        if (selectedViolations.isEmpty()) {
            Tips.show(this, "请选择至少1条违章");
            return false;
        }

        return true;
    }

    private void submitPayment() {

        // Clears any earlier after_supplement value, so a stale one cannot reach the pay page.
        tipDialog.showLoading("");
        afterSupplement = null;

        // uniqueList holds only the selected codes, while allUniqueList below holds every
        // available code followed by every unavailable one. For example selected [a] with
        // available [a,b] and unavailable [c] gives "a" and "a,b,c".
        StringBuilder uniqueCodeListBuilder = new StringBuilder();
        for (BisViolation bisViolation : selectedViolations) {
            uniqueCodeListBuilder.append(bisViolation.getUnique());
            uniqueCodeListBuilder.append(",");
        }
        StringBuilder allUniqueCodeListBuilder = new StringBuilder();

        if (queryResult.getAvailableViolations() != null) {

            for (BisViolation bisViolation : queryResult.getAvailableViolations()) {
                allUniqueCodeListBuilder.append(bisViolation.getUnique());
                allUniqueCodeListBuilder.append(",");
            }
        }

        if (queryResult.getUnavailableViolations() != null) {
            for (BisViolation bisViolation : queryResult.getUnavailableViolations()) {
                allUniqueCodeListBuilder.append(bisViolation.getUnique());
                allUniqueCodeListBuilder.append(",");
            }
        }

        // The trailing comma is cut only when the builder is non-empty; an empty builder yields
        // "".
        String uniqueList = uniqueCodeListBuilder.length() > 0 ? uniqueCodeListBuilder.substring(0, uniqueCodeListBuilder.length() - 1) : uniqueCodeListBuilder.toString();
        String allUniqueList = allUniqueCodeListBuilder.length() > 0 ? allUniqueCodeListBuilder.substring(0, allUniqueCodeListBuilder.length() - 1) : allUniqueCodeListBuilder.toString();

        EventLogger.logEventWithKey(this, "580_daijiao_order_sub", "下一步");

        // Each distinct city key among the selected violations is logged once, whatever number of
        // violations share it.
        Set<String> cityIdSet = new HashSet<>();
        for (BisViolation bisViolation : selectedViolations) {
            cityIdSet.add(bisViolation.getApikey());
        }
        for (String cityId : cityIdSet) {
            EventLogger.logEventWithKey(this, "582_city", "下一步(" + cityId + ")");
        }

        ApiClient.createService(CouponApi.class).orderCheck(carInfo.getCarType(),
                carInfo.getFullCarNum(),
                carInfo.getEngineCode(),
                carInfo.getVin(),
                uniqueList,
                allUniqueList
        ).enqueue(new Callback<JsonCheckNeedFillData>() {
            @Override
            public void onResponse(Call<JsonCheckNeedFillData> call, Response<JsonCheckNeedFillData> response) {
                if (isActivityDead()) {
                    return;
                }
                tipDialog.dismiss();
                JsonCheckNeedFillData data = response.body();
                if (data != null) {

                    // Code 19 lets the flow continue; any other code shows the server message, or
                    // a no-network tip when that message is empty.
                    if (data.getCode() == 19) {
                        // When the server lists fields to fill in, the fill-data page opens
                        // instead of the pay page, unless after_supplement is "1".
                        // setAfterSupplement() runs only in this branch, so afterSupplement is set
                        // only when fields are listed.
                        if (data.getData() != null && data.getData().getUis() != null && !data.getData().getUis().isEmpty()) {
                            // 跳转到补充资料界面
                            if (!setAfterSupplement(data.getData().getAfter_supplement())) {
                                ViolationPayFillDataActivity.startFromBeforePay(SelectViolationToPayActivity.this, data.getData().getUis(),
                                        data.getData().getPrefix(),
                                        data.getData().getPopupMsg(),
                                        carInfo.getCarType(),
                                        carInfo.getFullCarNum(),
                                        carInfo.getEngineCode(),
                                        carInfo.getVin(),
                                        uniqueList,
                                        allUniqueList,
                                        data.getData().getNeed_notice() == 1,
                                        1
                                );
                                // Returning here keeps this page open and skips the pay page, with
                                // finishAfterPay left as it was.
                                return;
                            }
                        }

                        // This map carries the same car data and code lists that went to the order
                        // check; it reaches the pay page as fillDataParams.
                        HashMap<String, String> fillDataParams = new HashMap<>();
                        fillDataParams.put("cartype", carInfo.getCarType());
                        fillDataParams.put("carno", carInfo.getFullCarNum());
                        fillDataParams.put("ecode", carInfo.getEngineCode());
                        fillDataParams.put("vcode", carInfo.getVin());
                        // These substrings cut the trailing comma again and give the same text as
                        // uniqueList and allUniqueList when the builders are non-empty.
                        fillDataParams.put("uniqueList", uniqueCodeListBuilder.substring(0, uniqueCodeListBuilder.length() - 1));
                        fillDataParams.put("allUniqueList", allUniqueCodeListBuilder.substring(0, allUniqueCodeListBuilder.length() - 1));

                        jumpToPayPage(fillDataParams);
                        // Only the automatic single-violation submit closes this page after
                        // opening the pay page.
                        if (finishAfterPay) {
                            finish();
                        }
                    } else {
                        if (!TextUtils.isEmpty(data.getMsg())) {
                            tipDialog.showFail(data.getMsg());
                        } else {
                            tipDialog.showNoNet();
                        }

                    }
                } else {
                    tipDialog.showNoNet();
                }
            }

            @Override
            public void onFailure(Call<JsonCheckNeedFillData> call, Throwable throwable) {
                if (isActivityDead()) {
                    return;
                }
                tipDialog.showNoNet();
            }
        });
    }

    /**
     * Stores the server's value for jumpToPayPage() and returns true only for "1", which makes
     * submitPayment() skip the fill-data page.
     */
    private boolean setAfterSupplement(String afterSuppl) {
        this.afterSupplement = afterSuppl;
        return TextUtils.equals(afterSuppl, "1");
    }

    private void jumpToPayPage(HashMap<String, String> fillDataParams) {
        // City keys are collected in selection order without repeats, for example keys [x,y,x]
        // give [x,y].
        ArrayList<BisViolation> bisViolations = new ArrayList<>();
        ArrayList<String> cityIds = new ArrayList<>();
        for (BisViolation bisViolation : selectedViolations) {
            bisViolations.add(bisViolation);

            if (!cityIds.contains(bisViolation.getApikey())) {
                cityIds.add(bisViolation.getApikey());
            }
        }

        // Unselected means available but not in selectedViolations by equals(); unavailable
        // violations are never included.
        ArrayList<BisViolation> unselectedList = new ArrayList<>();
        if (queryResult.getAvailableViolations() != null) {
            for (BisViolation bisViolation : queryResult.getAvailableViolations()) {
                if (!selectedViolations.contains(bisViolation)) {
                    unselectedList.add(bisViolation);
                }
            }
        }

        // The fine total adds each selected money string as a float, and any value that fails to
        // parse is skipped. For example "200", "50" and "abc" give 250.0.
        float fineAccount = 0;
        for (BisViolation bisViolation : selectedViolations) {
            try {
                fineAccount += Float.parseFloat(bisViolation.getMoney());
            } catch (Exception e) {

            }
        }

        // Both violation lists go to the pay page as JSON strings, while the parameter map goes as
        // a Serializable.
        Gson gson = new Gson();
        Bundle extras = new Bundle();
        extras.putFloat("fineAmount", fineAccount);
        extras.putInt("itemCount", selectedViolations.size());
        extras.putString("selectedPaymentList", gson.toJson(bisViolations));
        extras.putString("unselectedPaymentList", gson.toJson(unselectedList));
        extras.putStringArrayList("selectedPayAvailableCityKey", cityIds);
        extras.putString("carNumber", carInfo.getCarBelongKey() + carInfo.getCarNum());
        extras.putSerializable("fillDataParams", fillDataParams);
        extras.putInt("type", 1);
        if (!TextUtils.isEmpty(afterSupplement)) {
            extras.putString("after_supplement", afterSupplement);
        }

        // The pay page is opened through the courier router by the path "PayViolation" rather than
        // by an explicit class.
        CourierRequest.CourierRequestBuilder builder = new CourierRequest.CourierRequestBuilder()
                .path("PayViolation")
                .extras(extras);
        CourierManager.getInstance().startActivity(this, builder.build());
    }

}

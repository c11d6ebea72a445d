/*
 * Shows one VIP order's details, loaded by the order id that enterActivity passes in as an intent
 * extra. After init binds the views and sets the title, initData reads the id and either shows a
 * no-data alert for an empty id or calls getOrderDetail. getOrderDetail fetches the order through
 * VipApi and, on a good result, fills the text views in setupViews. The PageAlertView serves as
 * the loading, empty and error display and also as a retry button whose click repeats
 * getOrderDetail. The content layout is made visible only after a successful load.
 */
package cn.branonex.violationqueryverycool.ui.tab_user;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.api.VipApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.WelfareModels.OrderDetail;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.welfare.OrderPage;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.widget.EvaluateView;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.http.ApiClient;

import java.util.Locale;

public class VIPOrderDetailActivity extends BaseActivity {

    private PageAlertView alertView;
    private LinearLayout rootView;
    private TextView phoneNumberTextView;
    private TextView orderNumberTextView;
    private TextView timeTextView;
    private TextView moneyTextView;
    private TextView quantityTextView;
    private TextView statusTextView;
    private TextView originalMoneyTextView;
    private TextView discountTextView;
    private EvaluateView evaView;
    private static final String KEY_ORDER_ID = "orderId";
    private String orderId;

    /**
     * Starts this screen with orderId stored under KEY_ORDER_ID, the extra that initData reads
     * back. A null or empty id leads to the no-data alert instead of a request.
     */
    public static void enterActivity(Context context, String orderId) {
        Intent it = new Intent(context, VIPOrderDetailActivity.class);
        it.putExtra(KEY_ORDER_ID,orderId);
        context.startActivity(it);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_order_detail;
    }

    /**
     * Needs initViews to have run first, since both branches use alertView. The id read here is
     * kept in orderId for retries and for the evaluation request in init.
     */
    private void initData() {
        orderId = getIntent().getStringExtra(KEY_ORDER_ID);
        if (TextUtils.isEmpty(orderId)) {
            alertView.showNoData("获取订单详情失败", R.drawable.clui_alert_no_record);
        } else {
            getOrderDetail();
        }
    }

    private void getOrderDetail() {
        VipApi api = ApiClient.createService(VipApi.class);
        // Disabling clicks while loading keeps the retry listener on alertView from starting an
        // overlapping request. Each callback path that reaches the UI turns clicks back on.
        alertView.setClickable(false);
        alertView.showLoading();
        api.getOrderInfo(orderId).enqueue(new Callback<ApiResponse<OrderDetail>>() {
            @Override
            public void onResponse(Call<ApiResponse<OrderDetail>> call, Response<ApiResponse<OrderDetail>> response) {
                // Callbacks can arrive after the screen has gone, so returning here keeps the code
                // from touching its views.
                if (isActivityDead()) {
                    return;
                }
                alertView.setClickable(true);
                if (response.isSuccessful()) {
                    ApiResponse<OrderDetail> result = response.body();
                    // Only code 1 with non-null data counts as a loaded order. Otherwise a
                    // non-empty server message is shown as a no-data page. With no message, or
                    // when the HTTP response itself was not successful, control falls through to
                    // the generic error below.
                    if (result.getCode() == 1 && result.getData() != null) {
                        alertView.hideAlert();
                        rootView.setVisibility(View.VISIBLE);
                        setupViews(result.getData());
                        return;
                    } else if (!TextUtils.isEmpty(result.getMsg())) {
                        alertView.showNoData(result.getMsg(), R.drawable.clui_alert_no_record);
                        rootView.setVisibility(View.GONE);
                        return;
                    }
                }
                alertView.showError();
                rootView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ApiResponse<OrderDetail>> call, Throwable t) {
                if (isActivityDead()) {
                    return;
                }
                alertView.showError();
                alertView.setClickable(true);
                rootView.setVisibility(View.GONE);
            }
        });
    }

    private void setupViews(OrderDetail data) {
        orderNumberTextView.setText("订单号：" + data.getOrderNumber());
        timeTextView.setText(data.getPaidTime());
        phoneNumberTextView.setText(data.getPhone());
        statusTextView.setText(data.getStatusDesc());
        quantityTextView.setText(String.valueOf(data.getQuantity()));
        // Each amount is formatted to two decimals before it goes into the money_unit string, so
        // 12.5 becomes "12.50". Locale.CHINA keeps the decimal separator as '.'.
        originalMoneyTextView.setText(getString(R.string.money_unit,String.format(Locale.CHINA,"%.2f",data.getOriginalPrice())));
        discountTextView.setText(getString(R.string.money_unit,String.format(Locale.CHINA,"%.2f",data.getDiscount())));
        moneyTextView.setText(getString(R.string.money_unit,String.format(Locale.CHINA,"%.2f",data.getFinalPrice())));
    }

    @Override
    protected void init() {
        // Order matters here: views are bound before initData uses alertView, and initData sets
        // orderId before it is passed to the evaluation view.
        initViews();
        initTitle();
        initData();
        evaView.requestEvaluate(orderId, OrderPage.OrderType.VIP.getValue() , "会员");

    }

    private void initTitle() {
        setTitle("会员订单");
    }

    private void initViews() {
        alertView = (PageAlertView) findViewById(R.id.alert);
        rootView = (LinearLayout) findViewById(R.id.vip_order_detail_root);
        orderNumberTextView = (TextView) findViewById(R.id.vip_order_detail_order_number_tv);
        timeTextView = (TextView) findViewById(R.id.vip_order_detail_time_tv);
        phoneNumberTextView = (TextView) findViewById(R.id.vip_order_detail_phone_number_tv);
        statusTextView = (TextView) findViewById(R.id.vip_order_detail_state_tv);
        quantityTextView = (TextView) findViewById(R.id.vip_order_detail_quantity_tv);
        originalMoneyTextView = (TextView) findViewById(R.id.vip_order_detail_original_money_tv);
        discountTextView = (TextView) findViewById(R.id.vip_order_detail_discount_tv);
        moneyTextView = (TextView) findViewById(R.id.vip_order_detail_money_tv);
        evaView = (EvaluateView) findViewById(R.id.eva);
        alertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no id there is nothing to fetch, so a tap on the no-data alert does
                // nothing.
                if (TextUtils.isEmpty(orderId)) {
                    return;
                }
                getOrderDetail();

            }
        });
    }
}

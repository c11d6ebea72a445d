/*
 * Shows one delivery order's details. start() packs the order id into the "data" extra, init()
 * reads it back, binds the views and requests the order through WelfareApi, and the callback fills
 * the screen through bindOrder(). A loading dialog from the base class covers the request and is
 * dismissed in either callback while the activity is still alive. Logistics steps are listed in a
 * RecyclerView fed by LogisticsAdapter, whose first row is highlighted. The express section is
 * shown only when the first product order carries a courier number.
 */
package cn.branonex.violationqueryverycool.ui.tab_tools.welfare;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.api.WelfareApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.welfare.ProductOrder;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clutils.util.DateUtils;
import com.dratetia.support.http.ApiClient;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeliveryOrderActivity extends BaseActivity {

    /**
     * The order id travels under the "data" key. init() and bindOrder() both read that same key,
     * so the three places must stay in step.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, DeliveryOrderActivity.class);
        intent.putExtra("data", orderId);
        context.startActivity(intent);
    }

    private LinearLayout rootLayout;
    private TextView orderNumberView;
    private TextView dateView;
    private TextView nameView;
    private TextView stateView;
    private TextView moneyView;
    private TextView receiverView;
    private TextView phoneView;
    private TextView addressView;
    private TextView expressNameView;
    private TextView expressNumberView;
    private RecyclerView logisticsList;
    private LinearLayout expressLayout;
    private TextView logisticsTitleView;

    /**
     * Created once in initViews(); bindOrder() hands it the logistics list of the first product
     * order.
     */
    private LogisticsAdapter logisticsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_goods;
    }

    @Override
    protected void init() {
        initToolbar();

        // 获取传过来的orderId
        String orderId = getIntent().getStringExtra("data");

        // A missing or empty id returns before any view is looked up or any request is made, so
        // the screen keeps its layout defaults and every view field stays null.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        // Views must be bound before loadOrder(), because its callback writes into them.
        initViews();

        loadOrder(orderId);
    }

    private void initToolbar() {
        getToolbar().setTitle(getString(R.string.order_detail));
    }

    private void initViews() {
        rootLayout = findViewById(R.id.order_goods_root_ll);
        orderNumberView = findViewById(R.id.order_goods_order_number_tv);
        dateView = findViewById(R.id.order_goods_date_tv);
        nameView = findViewById(R.id.order_goods_name_tv);
        stateView = findViewById(R.id.order_goods_state_tv);
        moneyView = findViewById(R.id.order_goods_money_tv);
        receiverView = findViewById(R.id.order_goods_receiver_tv);
        phoneView = findViewById(R.id.order_goods_phone_tv);
        addressView = findViewById(R.id.order_goods_address_tv);
        expressNameView = findViewById(R.id.order_goods_express_name_tv);
        expressNumberView = findViewById(R.id.order_goods_express_number_tv);
        logisticsList = findViewById(R.id.order_goods_logistics_rv);
        expressLayout = findViewById(R.id.goods_express_ll);
        logisticsTitleView = findViewById(R.id.goods_logistic_title);

        logisticsAdapter = new LogisticsAdapter(this);
        logisticsList.setLayoutManager(new LinearLayoutManager(this));
        logisticsList.setAdapter(logisticsAdapter);
        logisticsList.setNestedScrollingEnabled(false);
    }

    private void loadOrder(String orderId) {
        // Shown before the call and dismissed in both callbacks, but only while the activity is
        // still alive.
        tipDialog.show(getString(R.string.loading));

        WelfareApi api = ApiClient.createService(WelfareApi.class);
        api.getProductOrder(orderId).enqueue(new Callback<ApiResponse<ProductOrder>>() {

            @Override
            public void onResponse(Call<ApiResponse<ProductOrder>> call, Response<ApiResponse<ProductOrder>> response) {
                // The response can arrive after the activity is gone; returning early keeps the
                // callback away from its views and dialog.
                if (isActivityDead()) {
                    return;
                }

                tipDialog.dismiss();

                ApiResponse<ProductOrder> body = response.body();

                // Only code 1 with non-null data binds the order. A code other than 1 that has a
                // message shows that message. Every other case falls through to the no-network
                // state: a null body, code 1 with null data, or another code with an empty
                // message.
                if (body != null) {
                    if (body.getCode() == 1) {
                        ProductOrder data = body.getData();

                        if (data != null) {
                            bindOrder(data);
                            return;
                        }
                    } else if (!TextUtils.isEmpty(body.getMsg())) {
                        Tips.show(DeliveryOrderActivity.this, body.getMsg());
                        return;
                    }
                }

                tipDialog.showNoNet();
            }

            @Override
            public void onFailure(Call<ApiResponse<ProductOrder>> call, Throwable t) {
                if (isActivityDead()) {
                    return;
                }

                tipDialog.dismiss();
                // A transport failure is handled like an unusable response: the loading dialog
                // gives way to the no-network state.
                tipDialog.showNoNet();
            }
        });
    }

    private void bindOrder(ProductOrder order) {
        // The root layout is set visible only here, on a successful load.
        rootLayout.setVisibility(View.VISIBLE);
        // The order number shown is the id from the intent, not a field of the response.
        orderNumberView.setText(getIntent().getStringExtra("data"));
        if (order.getOrder() != null) {
            if (order.getOrder().getDetail() != null) {
                dateView.setText(DateUtils.format(order.getOrder().getDetail().getCreateTime(), "yyyy-MM-dd HH:mm"));
                nameView.setText(order.getOrder().getDetail().getName());
                // The amount is formatted with two decimals before it goes into the money_unit
                // string; an actual pay of 12.5 becomes "12.50".
                moneyView.setText(getString(R.string.money_unit, String.format(Locale.CHINA, "%.2f", order.getOrder().getDetail().getActualPay())));
            }
            // An empty status falls back to a fixed default text.
            if (!TextUtils.isEmpty(order.getOrder().getStatus())) {
                stateView.setText(order.getOrder().getStatus());
            } else {
                stateView.setText("等待处理");
            }
            // Only the first product order is consulted. Its courier number decides whether the
            // logistics list, its title, the express block and the courier name are shown or
            // hidden.
            if (order.getProductOrders() != null && order.getProductOrders().size() > 0) {
                if (order.getProductOrders().get(0).getDetail() != null && !TextUtils.isEmpty(order.getProductOrders().get(0).getDetail().getCourierOrdno())) {
                    logisticsList.setVisibility(View.VISIBLE);
                    expressLayout.setVisibility(View.VISIBLE);
                    logisticsTitleView.setVisibility(View.VISIBLE);
                    expressNameView.setVisibility(View.VISIBLE);
                    logisticsAdapter.setItems(order.getProductOrders().get(0).getExpress());
                    expressNameView.setText(order.getProductOrders().get(0).getDetail().getCourier());
                    expressNumberView.setText(order.getProductOrders().get(0).getDetail().getCourierOrdno());
                } else {
                    logisticsList.setVisibility(View.GONE);
                    expressNameView.setVisibility(View.GONE);
                    logisticsTitleView.setVisibility(View.GONE);
                    expressLayout.setVisibility(View.GONE);
                }
            } else {
                logisticsList.setVisibility(View.GONE);
                logisticsTitleView.setVisibility(View.GONE);
                expressNameView.setVisibility(View.GONE);
                expressLayout.setVisibility(View.GONE);
            }
        }
        // Address fields are filled apart from the order block, so a response with a null order
        // still shows the receiver.
        if (order.getAddress() != null) {
            receiverView.setText(order.getAddress().getName());
            phoneView.setText(order.getAddress().getTelephone());
            addressView.setText(order.getAddress().getAddress());
        }
    }

    /**
     * Renders logistics steps in list order. Row 0 gets the blue background and light_blue text;
     * every later row gets the gray background and the hint color.
     */
    private static class LogisticsAdapter extends RecyclerView.Adapter<LogisticsViewHolder> {

        private Context context;
        private List<ProductOrder.LogisticsItem> items;

        LogisticsAdapter(Context context) {
            this.context = context;
        }

        /**
         * Inflates with the parent for layout params but without attaching, so RecyclerView
         * attaches the row itself.
         */
        public LogisticsViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_goods_order_logistic_item, parent, false);
            return new LogisticsViewHolder(view);
        }

        public void bindItem(LogisticsViewHolder holder, int position) {
            // items is non-null whenever this runs, since getItemCount() reports zero rows for a
            // null list.
            ProductOrder.LogisticsItem item = items.get(position);
            if (position == 0) {
                holder.grayBg.setVisibility(View.GONE);
                holder.blueBg.setVisibility(View.VISIBLE);
                holder.descView.setTextColor(context.getResources().getColor(R.color.light_blue));
                holder.timeView.setTextColor(context.getResources().getColor(R.color.light_blue));
            } else {
                holder.grayBg.setVisibility(View.VISIBLE);
                holder.blueBg.setVisibility(View.GONE);
                holder.descView.setTextColor(context.getResources().getColor(R.color.common_edit_hint));
                holder.timeView.setTextColor(context.getResources().getColor(R.color.common_edit_hint));
            }

            holder.descView.setText(item.getDesc());
            // Step times include seconds, unlike the minute precision of the order date.
            holder.timeView.setText(DateUtils.format(item.getTime(), "yyyy-MM-dd HH:mm:ss"));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void setItems(List<ProductOrder.LogisticsItem> items) {
            this.items = items;
            // Reports the whole list as inserted at 0. This matches only when the adapter held no
            // rows before; a null list reports no rows.
            notifyItemRangeInserted(0, getItemCount());
        }

        @Override
        public void onBindViewHolder(@NonNull LogisticsViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @NonNull
        @Override
        public LogisticsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }

    /**
     * Holds the two alternative background layouts and the two text views that bindItem toggles
     * and fills for each row.
     */
    static class LogisticsViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout grayBg, blueBg;
        private TextView descView, timeView;

        LogisticsViewHolder(View view) {
            super(view);

            grayBg = view.findViewById(R.id.goods_logistic_item_gray_bg);
            blueBg = view.findViewById(R.id.goods_logistic_item_blue_bg);
            descView = view.findViewById(R.id.goods_express_desc_tv);
            timeView = view.findViewById(R.id.goods_express_time_tv);
        }
    }

}

/*
 * Shows the detail of one order whose number arrives in the "order_number" intent extra. init
 * binds the views, gets ViolationMsgViewModel, passes it the order number through submitOrder, and
 * then observes getGuardianDetail. Each emitted model fills the header texts and the item list,
 * and it sets up two buttons. The renew button opens the pay screen for the order's car. The
 * feedback button routes to a feedback page through CourierManager. Callers enter through start or
 * Launcher.launch, which put the extra that initViews needs.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.violation.ViolationMsgOrderAdapterModel;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.adapter.ViolationMsgOrderDetailAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.vm.ViolationMsgViewModel;

import com.dratetia.architecture.livedata.NonNullObserver;
import com.dratetia.libraries.clui.PrivacyTextHelper;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

public final class ViolationMsgOrderDetailActivity extends BaseActivity {

    /**
     * Set only in initViews from the intent extra, and sent to the view model by submitOrder.
     */
    private String orderNumber;

    private TextView orderNumberTv;
    private TextView orderTime;
    private TextView orderPhone;
    private RecyclerView orderDetail;
    private TextView feedbackTextView;
    private TextView autoRenewTextView;

    /**
     * Created with the activity and attached to the RecyclerView in initViews before any data
     * arrives; every emission hands it the model's list.
     */
    private final ViolationMsgOrderDetailAdapter adapter = new ViolationMsgOrderDetailAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_violation_msg_order_detail;
    }

    /**
     * Obtained from ViewModelProvider(this), so it is scoped to this activity and survives
     * configuration changes.
     */
    private ViolationMsgViewModel vm;

    @Override
    protected void init() {
        initViews();
        if (vm == null) {
            return;
        }
        bindViewModel();
    }

    private void bindViewModel() {
        // The order is submitted first and the observer is registered after it; LiveData still
        // delivers its latest value once the lifecycle becomes active.
        vm.submitOrder(orderNumber);
        // The callback runs on every emission and rewrites all texts, colours and click listeners
        // from that model, so the views always reflect the latest order detail.
        vm.getGuardianDetail().observe(this, new NonNullObserver<>(new Function1<ViolationMsgOrderAdapterModel, Unit>() {
            @Override
            public Unit invoke(ViolationMsgOrderAdapterModel it) {
                orderNumberTv.setText("订单号：" + it.getOrderNumber());
                orderTime.setText(it.getCreateTime());
                // The phone number is shown only in its masked form.
                orderPhone.setText(PrivacyTextHelper.INSTANCE.maskPhoneNumber(it.getMobile()));
                adapter.setItems(it.getList());

                // An auto-renew state of "1" shows the renew button and gives the feedback button
                // a white background with main-colour text; any other state gives it a main-colour
                // background with white text. This code never shows the renew button in the other
                // branch.
                if ("1".equals(it.getAutoRenewState())) {
                    // 自动续费信息显示
                    autoRenewTextView.setVisibility(View.VISIBLE);
                    // A null renew text falls back to a fixed default label.
                    autoRenewTextView.setText(it.getAutoRenewText() == null ? "立即续费" : it.getAutoRenewText());
                    autoRenewTextView.setOnClickListener(v -> {
                        ViolationMsgPayActivity.Companion companion = ViolationMsgPayActivity.Companion;
                        Context context = v.getContext();
                        // 第三个参数使用默认值
                        companion.start(context, it.getCarNumber(), null);
                    });
                    // 反馈信息显示
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setBackgroundColor(Color.WHITE);
                    feedbackTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.cl_main_color, null));
                } else {
                    // 反馈信息显示
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.cl_main_color, null));
                    feedbackTextView.setTextColor(Color.WHITE);
                }
                feedbackTextView.setOnClickListener(v -> {
                    // 跳转到反馈页面
                    Bundle bundle = new Bundle();
                    // The feedback page gets a fixed category id, the car number, and
                    // canCategoryModified set to false so the category is locked.
                    bundle.putString("categoryId", "15");
                    bundle.putString("carNumber", it.getCarNumber());
                    bundle.putBoolean("canCategoryModified", false);
                    CourierRequest request = new CourierRequest.Builder()
                            .page("fillFeedback")
                            .module("clfeedback")
                            .params(bundle)
                            .build();
                    // The target is named by page and module strings through CourierManager rather
                    // than by an activity class.
                    CourierManager.getInstance().startActivity(v.getContext(), request);
                });
                return Unit.INSTANCE;
            }
        }));
    }

    private void initViews() {

        // A missing extra finishes the activity and leaves vm unset, so init skips bindViewModel.
        String orderNumber = getIntent().getStringExtra("order_number");
        if (orderNumber == null) {
            finish();
            return;
        }
        this.orderNumber = orderNumber;

        View orderNumberView = findViewById(R.id.order_number);
        // These casts depend on the layout's ids having these view types; any other type throws
        // ClassCastException here.
        this.orderNumberTv = (TextView) orderNumberView;

        View orderTimeView = findViewById(R.id.order_time);
        this.orderTime = (TextView) orderTimeView;

        View orderPhoneView = findViewById(R.id.order_phone);
        this.orderPhone = (TextView) orderPhoneView;

        View orderDetailView = findViewById(R.id.order_detail);
        this.orderDetail = (RecyclerView) orderDetailView;

        View feedbackView = findViewById(R.id.violation_msg_order_detail_feedback);
        this.feedbackTextView = (TextView) feedbackView;

        View renewTextView = findViewById(R.id.violation_msg_order_detail_renew);
        this.autoRenewTextView = (TextView) renewTextView;

        orderDetail.setAdapter(adapter);

        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        ViewModel model = viewModelProvider.get(ViolationMsgViewModel.class);

        vm = (ViolationMsgViewModel) model;

        setTitle("订单详情");
    }

    /**
     * A single shared Launcher; its constructor is private, so start and this instance are the
     * only way in.
     */
    public static final Launcher launcher = new Launcher();
    public static final void start(Context context, String order) {
        launcher.launch(context, order);
    }

    public static final class Launcher {
        private Launcher() {
        }

        public final void launch(Context context, String order) {
            Intent intent = new Intent(context, ViolationMsgOrderDetailActivity.class);
            // The key must match the one read in initViews, or the screen finishes immediately.
            intent.putExtra("order_number", order);
            context.startActivity(intent);
        }
    }
}

/*
 * Shows the insurance ledger entries for one car plate and lets the user add a new entry. init
 * reads the plate and type from the intent and stops if the activity finished because the plate
 * was missing. It then styles the toolbar, fetches the view model, registers on EventBus and finds
 * the views. Next it observes the view model's item list, builds the adapter and requests items,
 * and finally wires the add button. Each list the observer receives goes into the adapter, and
 * every MarkerEvent on the bus triggers a fresh request for the same plate and type.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.car_assistant;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.event.MarkerEvent;
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.car_assistant.adpter.InsuranceRecordListAdapter;
import cn.branonex.violationqueryverycool.viewModel.car_assistant.InsuranceViewModel;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.clutils.util.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 车险账本列表
 */
public final class InsuranceRecordListActivity extends BaseActivity {

    /**
     * Filled by readIntentExtras; carNumber is non-blank once init gets past the finishing check,
     * while carType is null when the car_type extra is absent.
     */
    private String carNumber;
    private String carType;

    /**
     * 记一笔按钮
     */
    private TextView addRecord;

    /**
     * 车牌号
     */
    private TextView carNoText;

    /**
     * 记录列表
     */
    private RecyclerView recordList;

    /**
     * 记录列表适配器
     */
    private InsuranceRecordListAdapter recordListAdapter;

    /**
     * Assigned in bindViews and read by observeRecords, setupRecordList and refresh, so bindViews
     * must run before any of them.
     */
    private InsuranceViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_insurance_record_list;
    }

    @Override
    protected void init() {

        // When the plate is missing, this calls finish, which does not return from init, hence the
        // isFinishing check below.
        readIntentExtras();

        // 没有车牌号时页面已关闭，不再继续初始化
        if (isFinishing()) {
            return;
        }

        setupToolbar();

        // Must come before observeRecords and setupRecordList, which dereference the view model
        // and views assigned here.
        bindViews();

        observeRecords();

        // Creates the adapter that the observer writes into, then asks the view model for the
        // first load.
        setupRecordList();

        setupAddRecordClick();

    }

    /**
     * 添加记录
     */
    private void setupAddRecordClick() {
        addRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {

                // Records the click under a fixed key and label before opening the editor.
                EventLogger.logEventWithKey(InsuranceRecordListActivity.this, "804-qcbx", "记一笔-被点击");

                InsuranceRecordActivity.Companion companion = InsuranceRecordActivity.companion;
                Context context = it.getContext();
                // Uses the clicked view's context to open the record screen for this car's plate
                // and type.
                companion.launch(context, carNumber, carType, null);

            }
        });
    }

    private void setupRecordList() {

        carNoText.setText(carNumber);

        recordList.setLayoutManager(new LinearLayoutManager(this));
        recordListAdapter = new InsuranceRecordListAdapter(carNumber, carType);
        recordList.setAdapter(recordListAdapter);

        InsuranceViewModel insuranceViewModel = this.viewModel;
        // Results are not returned; they arrive through the LiveData observed in observeRecords.
        insuranceViewModel.requestItems(carNumber, carType);
    }

    private void observeRecords() {
        InsuranceViewModel insuranceViewModel = this.viewModel;

        // Bound to this activity's lifecycle; invoke forwards to update and returns Unit.INSTANCE
        // because the Kotlin function type expects a Unit result.
        insuranceViewModel.getItemList().observe(this, new OffNullObserver<MultiTypeList>(new Function1<MultiTypeList, Unit>() {

            public final void update(MultiTypeList it) {
                recordListAdapter.setItems(it);
            }

            @Override
            public Unit invoke(MultiTypeList it) {
                update(it);
                return Unit.INSTANCE;
            }
        }));

    }

    /**
     * EventBus calls this for each MarkerEvent posted while the activity is registered, which
     * lasts from bindViews to onDestroy. The event's contents are ignored, and the same plate and
     * type are requested again.
     */
    @Subscribe
    public final void refresh(MarkerEvent event) {
        InsuranceViewModel insuranceViewModel = this.viewModel;

        insuranceViewModel.requestItems(carNumber, carType);

    }

    private void setupToolbar() {

        // The status bar, the window and the toolbar background are all made transparent. titleBar
        // is not declared here, so it is inherited from BaseActivity, and it is handed to
        // fitStatusBar before being styled.
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarUtils.setFullScreen(this, true);

        cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar.fitStatusBar((Context) this, titleBar);

        titleBar.setTitle("车险账本");
        titleBar.setTitleTextColor(Color.WHITE);
        titleBar.setNavigationIcon(R.drawable.svg_generic_back_white_btn);
        titleBar.setDividerVisibility(View.GONE);
        titleBar.setToolBarBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    private void readIntentExtras() {
        // StringsKt.isBlank treats whitespace as empty, so an extra of "" or "   " finishes the
        // activity just like a missing one.
        CharSequence carNumberExtra = getIntent().getStringExtra("car_number");
        if (carNumberExtra == null || StringsKt.isBlank(carNumberExtra)) {
            finish();
            return;
        }

        String stringExtra = getIntent().getStringExtra("car_number");
        carNumber = stringExtra;
        // Optional; it may be null and is passed through unchanged to the adapter, the view model
        // and the record screen.
        carType = getIntent().getStringExtra("car_type");
    }

    private void bindViews() {
        InsuranceViewModel viewModel = ViewModelProviders.of(this).get(InsuranceViewModel.class);
        this.viewModel = viewModel;

        // Pairs with the unregister in onDestroy, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().register(this);
        View findViewById = findViewById(R.id.insurance_car_no);
        this.carNoText = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.insurance_add_record);
        this.addRecord = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.insurance_record_list);
        this.recordList = (RecyclerView) findViewById3;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

    }

    public static final void start(Context context, String carNumber, String carType) {
        companion.start(context, carNumber, carType);
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Uses the same "car_number" and "car_type" keys that readIntentExtras reads back.
         */
        public final void start(Context content, String carNumber, String carType) {
            Intent intent = new Intent(content, InsuranceRecordListActivity.class);
            intent.putExtra("car_number", carNumber);
            intent.putExtra("car_type", carType);

            content.startActivity(intent);

        }
    }

    /**
     * The private constructor makes this the only Companion instance, which the static start
     * method delegates to.
     */
    public static final Companion companion = new Companion();

}

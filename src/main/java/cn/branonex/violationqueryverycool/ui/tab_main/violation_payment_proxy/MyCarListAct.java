/*
 * Activity that lists the saved cars with their violation totals. It reads them from the database
 * on a background thread and draws them on the UI thread. The extra_type value sets the mode. In
 * browse mode (1) a tap opens the violation query screen and rows may show a payment badge. In
 * pick mode (2) a tap, or a car just added from the toolbar, returns the car to the caller and
 * closes the screen. A list reload happens on init, on an AddCarEvent, on an IntValue of 8, and
 * after a successful add in browse mode. The EventBus registration made in init is removed in
 * onDestroy.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.database.LicenseStore;
import cn.branonex.violationqueryverycool.event.AddCarEvent;
import cn.branonex.violationqueryverycool.event.IntValue;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.car.LicenseModel;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.AddNewCarActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationQueryActivity;
import cn.branonex.violationqueryverycool.utils.StringUtils;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyCarListAct extends BaseActivity {

    private RecyclerView recyclerView;
    private CarListAdapter adapter;

    private PageAlertView alertView;
    // 1: browse the cars, 2: pick a car and return it to the caller
    private int listType;

    /**
     * Shared singleton from DBAccessor.getInstance(); it is read only from the background load.
     */
    private DBAccessor carStore;

    /**
     * Opens the list in browse mode; an empty or null title falls back to the default toolbar
     * text.
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, MyCarListAct.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_type", 1);
        context.startActivity(intent);
    }

    /**
     * Opens the list in pick mode. On a choice the caller gets RESULT_OK with either a "carNumber"
     * or a "vehicle" extra.
     */
    public static void startForResult(Activity context, String title, int requestCode) {
        Intent intent = new Intent(context, MyCarListAct.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_type", 2);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as startForResult, but the result goes to the fragment's onActivityResult through
     * Fragment.startActivityForResult.
     */
    public static void startForResultFromFragment(Fragment context, String title, int requestCode) {
        Intent intent = new Intent(context.getContext(), MyCarListAct.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_type", 2);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void init() {
        // Without the extra the screen defaults to browse mode.
        listType = getIntent().getIntExtra("extra_type", 1);
        carStore = DBAccessor.getInstance();
        setupToolbar();
        recyclerView = findViewById(R.id.daijiao_recyclerview);
        alertView =  findViewById(R.id.alert);
        adapter = new CarListAdapter(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Must be balanced by the unregister in onDestroy, so the bus does not keep delivering
        // events to a closed activity.
        EventBus.getDefault().register(this);
        reloadCars();
    }

    void setupToolbar() {
        setupTitleBar();
        String title = getIntent().getStringExtra("extra_title");
        getToolbar().setTitle(StringUtils.defaultIfEmpty(title, "我的车库"));
    }

    private void setupTitleBar() {
        titleBar.addActionText("添加车辆").setIcon(R.drawable.svg_icon_add_dark).setOnMenuItemClickListener(item -> onAddCarClicked(item))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    private boolean onAddCarClicked(MenuItem item) {
        // Request code 1 is the value onActivityResult checks for to handle the new car.
        AddNewCarActivity.launchInputForResult(this, 1);
        return true;
    }

    void reloadCars() {
        // The database read runs on AsyncTask's shared pool, which can run tasks in parallel. If
        // reloads overlap, whichever finishes last decides what the list shows, because showCars
        // replaces the rows.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(()-> loadCarsInBackground());
    }

    private void loadCarsInBackground(){
        List<BisCarInfo> carInfoList = carStore.listAllCarsWithViolations();
        // Views may only be touched on the UI thread, so the result is posted back before drawing.
        runOnUiThread(() -> {showCars(carInfoList);});
    }

    private void showCars(List<BisCarInfo> carInfoList){
        // The load can finish after the screen has closed; drawing is skipped whenever
        // isActivityDead reports true.
        if(isActivityDead()){
            return;
        }
        // An empty result clears the rows and shows the alert.
        if (carInfoList == null || carInfoList.isEmpty()) {
            adapter.clearCars();
            adapter.notifyDataSetChanged();
            alertView.setVisibility(View.VISIBLE);
            alertView.showAlert("暂无车辆", R.drawable.clui_alert_no_record);
        } else {
            alertView.hideAlert();
            // Clearing first makes each reload replace the rows instead of adding to them.
            adapter.clearCars();
            adapter.addCars(carInfoList);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEvent(IntValue event) {
        // Only an IntValue carrying 8 triggers a reload; every other value is ignored.
        if (8 == event.value) {
            reloadCars();
        }
    }

    @Subscribe
    public void onCarAdded(AddCarEvent event) {
        reloadCars();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the add-car screen started from the toolbar menu; in pick mode the new
        // car is returned straight to this activity's caller, in browse mode the list reloads.
        if (Activity.RESULT_OK == resultCode && 1 == requestCode) {
            if (listType != 2) {
                reloadCars();
                return;
            }
            // The add screen returns the new car under "car_info". If it is absent, no result is
            // set and this screen stays open.
            BisCarInfo car = data.getParcelableExtra("car_info");
            if (car != null) {
                // Plate key formed the same way as in onCarClicked, for example "X" + "123" gives
                // "X123".
                String num = car.getCarBelongKey() + car.getCarNum();
                LicenseStore store = new LicenseStore(this);
                LicenseModel.VehicleLicense l = store.getVehicleLicense(num);
                Intent intent = new Intent();
                // When a license is stored under that key, the caller gets it as "vehicle" instead
                // of "carNumber". Callers therefore have to check both extras.
                if (l == null) {
                    intent.putExtra("carNumber", num);
                }else {
                    intent.putExtra("vehicle", l);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_daijiao_car_list;
    }

    /**
     * The first five views are found by tag and the rest by id, all inside row_main_listview_body.
     */
    private static class CarRowHolder extends RecyclerView.ViewHolder {

        private View rowContainer;

        private ImageView carIcon;
        private TextView carNumberView;
        private TextView violationView;
        private TextView pointsView;
        private TextView paymentAvailableView;
        private View topLine;
        private ImageView arrowIcon;

        CarRowHolder(View v) {
            super(v);
            rowContainer = v.findViewWithTag("row_tag_0");
            carIcon = v.findViewWithTag("row_tag_01");
            carNumberView = v.findViewWithTag("row_tag_02");
            violationView = v.findViewWithTag("row_tag_03");
            pointsView = v.findViewWithTag("row_tag_04");
            paymentAvailableView = v.findViewById(R.id.textview_payment_available);
            topLine = v.findViewById(R.id.top_line);
            arrowIcon = v.findViewById(R.id.tmp02);
        }
    }

    private class CarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        /**
         * Owned by the adapter and never null. Reloads empty it with clearCars and refill it with
         * addCars.
         */
        private List<BisCarInfo> cars;

        CarListAdapter(Context context) {
            this.context = context;
            this.cars = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(context).inflate(R.layout.row_main_listview_body, parent, false);
            return new CarRowHolder(row);
        }

        @Override
        public void onBindViewHolder(@Nonnull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CarRowHolder) {
                CarRowHolder h  = (CarRowHolder) holder;
                BisCarInfo car = cars.get(position);
                // A null car, or one with an id of 0 or less, is drawn as an "add car" entry
                // without totals.
                if (car == null || car.getId() <= 0) {
                    h.violationView.setVisibility(View.GONE);
                    h.pointsView.setVisibility(View.GONE);
                    h.carIcon.setImageResource(R.drawable.main_body_add_car_icon);
                    h.carNumberView.setText("添加车辆");
                } else {
                    // The top divider shows only above the first row.
                    if (position == 0) {
                        h.topLine.setVisibility(View.VISIBLE);
                    }else {
                        h.topLine.setVisibility(View.GONE);
                    }
                    h.violationView.setVisibility(View.VISIBLE);
                    // Each %d needs an integer total. Html.fromHtml turns the font tags into
                    // coloured spans, so totals of 2, 200 and 6 appear as three highlighted
                    // numbers.
                    h.violationView.setText(Html.fromHtml(String.format("违章 <font color='#D25E43'>%d</font> 　罚款 <font color='#D25E43'>%d</font> 　扣分 <font color='#D25E43'>%d</font>",
                            car.getTotalViolation(), car.getTotalMoney(), car.getTotalPoint())));
                    if (TextUtils.isEmpty(car.getPhoto())) {
                        h.carIcon.setImageResource(R.drawable.main_body_default_car_icon);
                    } else {
                        // ImageLoader fetches the photo URL into the icon; rows without a photo
                        // use the default car icon.
                        ImageLoader.display(context, new ImageRequest.ImageRequestBuilder().url(car.getPhoto())
                                .into(h.carIcon).build());
                    }
                    // A remark, when set, is shown in place of the full plate number.
                    if (TextUtils.isEmpty(car.getCarRemark())) {
                        h.carNumberView.setText(car.getFullCarNum());
                    } else {
                        h.carNumberView.setText(car.getCarRemark());
                    }
                    // A row is marked selected when isTop is anything other than 0.
                    h.rowContainer.setSelected(car.getIsTop() != 0);
                }

                // The payment badge is hidden in pick mode whatever the car's state.
                if (listType == 2) {
                    h.paymentAvailableView.setVisibility(View.GONE);
                }else {
                    if (car != null && car.isPaymentAvailable()) {
                        h.paymentAvailableView.setVisibility(View.VISIBLE);
                    }else {
                        h.paymentAvailableView.setVisibility(View.GONE);
                    }
                }

                h.arrowIcon.setImageResource(R.drawable.generic_right_arrow_dddd_icon);

                // The listener is set again on every bind, so a recycled row always acts on the
                // car it currently shows.
                h.rowContainer.setOnClickListener(v -> onCarClicked(car, v));
            }
        }

        private void onCarClicked(BisCarInfo car, View v) {
            // In pick mode any non-null car returns only "carNumber", built the same way as in
            // onActivityResult, and the screen finishes.
            if (listType == 2 && car != null) {
                Intent intent = new Intent();
                intent.putExtra("carNumber", car.getCarBelongKey() + car.getCarNum());
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
            // A real car opens its violation query by id. Otherwise the add screen starts without
            // a request code, so onActivityResult does not see its result.
            if (car != null && car.getId() > 0) {
                ViolationQueryActivity.start(MyCarListAct.this, car.getId());
            } else {
                EventLogger.logEventWithKey(MyCarListAct.this, "440_main_channel_new","代缴列表添加车辆");
                Intent intent = new Intent(v.getContext(), AddNewCarActivity.class);
                MyCarListAct.this.startActivity(intent);
                MyCarListAct.this.overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.activity_nothing);
            }
        }

        @Override
        public int getItemCount() {
            return cars.size();
        }

        public void addCars(List<BisCarInfo> carInfoList) {
            // A null or empty list leaves the rows unchanged.
            if(carInfoList == null || carInfoList.size() == 0){
                return;
            }
            cars.addAll(carInfoList);
        }

        public void clearCars(){
            if(cars != null){
                cars.clear();
            }
        }
    }

}

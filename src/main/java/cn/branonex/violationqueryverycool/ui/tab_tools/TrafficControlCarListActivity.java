/*
 * Lists the saved cars so the user can open one car's traffic control page. init creates a
 * main-thread Handler, then sets up the views and adapter and reads the cars from DBAccessor on a
 * worker thread. The result is posted back through that Handler to showCarList. With no cars, the
 * screen sends the user to AddNewCarActivity, and a successful add reloads the list. With exactly
 * one car, it opens TrafficControlNewActivity for that car and closes itself.
 */
package cn.branonex.violationqueryverycool.ui.tab_tools;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.AddNewCarActivity;

import com.dratetia.libraries.clui.PrivacyTextHelper;
import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class TrafficControlCarListActivity extends BaseActivity {

    private RecyclerView carListView;
    private CarAdapter carAdapter;
    private PageAlertView alertView;

    /**
     * Bound to the main looper. The worker thread hands its result to the UI only through this
     * Handler.
     */
    private Handler mainHandler;

    /**
     * Marks the add-car launch, so onActivityResult reloads only after that screen returns
     * RESULT_OK.
     */
    private int addCarRequestCode = 102;

    public static void startCarList(Context context) {
        Intent intent = new Intent(context, TrafficControlCarListActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        carListView = findViewById(R.id.car_list_container);
        alertView = findViewById(R.id.alert);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        carListView.setLayoutManager(layoutManager);
    }

    /**
     * Each call installs a fresh adapter and submits fetchCars to a new cached thread pool, so a
     * reload after adding a car replaces the old rows.
     */
    private void setupCarList() {
        carAdapter = new CarAdapter(this);
        carListView.setAdapter(carAdapter);
        Executors.newCachedThreadPool().submit(this::fetchCars);
    }

    /**
     * Runs on the worker thread, so the database read stays off the main thread. Only the post
     * touches the UI.
     */
    private void fetchCars() {
        List<BisCarInfo> list = DBAccessor.getInstance().listAllCarsWithViolations();
        mainHandler.post(() -> onCarsFetched(list));
    }

    private void onCarsFetched(List<BisCarInfo> list) {
        showCarList(list);
    }

    /**
     * An empty or null list hides the RecyclerView, opens the add-car screen and shows a tappable
     * alert. A non-empty list fills the adapter. The single-car check runs after that, whichever
     * branch was taken.
     */
    private void showCarList(List<BisCarInfo> carList) {
        if (carList == null || carList.isEmpty()) {
            carListView.setVisibility(View.GONE);
            // The add-car screen opens immediately. The alert only lets the user open it again.
            promptAddCar();
            alertView.showAlert("点击添加车辆", R.drawable.clui_alert_no_record);
            alertView.setOnClickListener(this::onAlertClick);
        } else {
            carAdapter.setCars(carList);
        }

        // With a single car, go straight to its traffic control page
        if (carList != null && carList.size() == 1) {
            // finish follows the start, so going back from the car's page skips this one-item
            // list.
            TrafficControlNewActivity.start(this, carList.get(0).getId());
            finish();
        }
    }

    private void onAlertClick(View v) {
        promptAddCar();
    }

    /**
     * The tip uses the application context rather than this activity.
     */
    private void promptAddCar() {
        Tips.showTip(CustomApplication.getAppContext(), "查看限行请先添加车辆");
        Intent intent = new Intent(this, AddNewCarActivity.class);
        startActivityForResult(intent, addCarRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add reloads. A cancelled add leaves the screen as it was.
        if (requestCode == addCarRequestCode && RESULT_OK == resultCode) {
            //更新车辆列表
            setupCarList();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_traffic_control_car_list;
    }

    private void setupTitle() {
        setTitle("限行提醒");
    }

    @Override
    protected void init() {
        // Must be created before setupCarList, whose worker task posts its result through this
        // Handler.
        mainHandler = new Handler(Looper.getMainLooper());
        initViews();
        setupCarList();
        setupTitle();
    }

    /**
     * Extends the raw Adapter type, so onBindViewHolder casts to CarViewHolder. That cast holds
     * because onCreateViewHolder only ever returns CarViewHolder.
     */
    private static class CarAdapter extends RecyclerView.Adapter {

        private Context context;

        private List<BisCarInfo> cars;

        CarAdapter(Context context) {
            this.context = context;
            this.cars = new ArrayList<>();
        }

        /**
         * Copies the entries into the adapter's own list, so later structural changes to the
         * caller's list don't change the rows. It then redraws all rows.
         */
        void setCars(List<BisCarInfo> cars) {
            this.cars.clear();
            this.cars.addAll(cars);
            notifyDataSetChanged();
        }

        public CarViewHolder createCarHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_traffic_control_car_list_item, parent, false);
            CarViewHolder holder = new CarViewHolder(v);
            return holder;
        }

        public void bindCar(CarViewHolder sh, final int position) {
            final BisCarInfo car = cars.get(position);
            // Rows with id 0 or less are hidden rather than removed, so they still count in
            // getItemCount. The row's visibility is restored when the row is reused.
            if (car.getId() > 0) {
                sh.itemLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(car.getPhoto())) {
                    sh.icon.setImageResource(R.drawable.main_body_default_car_icon);
                } else {
                    ImageRequest imageRequest = new ImageRequest.ImageRequestBuilder()
                            .url(car.getPhoto())
                            .into(sh.icon)
                            .placeholder(R.drawable.main_body_default_car_icon)
                            .build();
                    ImageLoader.load(context, imageRequest);
                }
                // The province key and number are joined into one plate string, and its middle is
                // masked before display.
                String carNumberStr = car.getCarBelongKey() + car.getCarNum();
                sh.numberText.setText(PrivacyTextHelper.INSTANCE.maskMiddleText(carNumberStr));
                // The listener is replaced on each bind, so a reused row opens the car it now
                // shows.
                sh.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TrafficControlNewActivity.start(context, car.getId());
                    }
                });
            } else {
                sh.itemLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return cars.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCar((CarViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCarHolder(parent, viewType);
        }
    }

    /**
     * Looks up the row's icon, number text and clickable layout once per inflated row, so bindCar
     * can reuse them.
     */
    static class CarViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView numberText;
        private LinearLayout itemLayout;

        CarViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.traffic_control_car_icon_iv);
            numberText = v.findViewById(R.id.traffic_control_car_number_tv);
            itemLayout = v.findViewById(R.id.traffic_control_item);
        }
    }
}

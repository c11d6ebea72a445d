/*
 * Shows the car models of one car series, fetched from the remote API, and hands the chosen model
 * back to the caller as an activity result. A caller opens it through either start helper with a
 * series id and an auto-return flag. init reads those extras, creates the service, wires the list
 * and starts the request. The callback then fills the adapter or shows an alert, and tapping a row
 * ends the screen with the selected model packed into the result intent.
 */
package cn.branonex.violationqueryverycool.ui.setting;


import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.CarModelApiResponse;
import cn.branonex.violationqueryverycool.model.car.CarBrandList;
import cn.branonex.violationqueryverycool.model.car.CarStyle;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.setting.adapter.CarModelListAdapter;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.clutils.prefs.ViewFinder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车型列表
 */
public class CarModelListActivity extends BaseActivity implements CarModelListAdapter.OnCarModelSelectedListener {
    /**
     * Read from the intent in init and passed unchanged to getStyleList; it is null if the caller
     * put no such extra.
     */
    String carSeriesId;

    RecyclerView recyclerView;
    CarModelListAdapter adapter;

    PageAlertView alertView;
    View loadingView;

    /**
     * When true, a response carrying no data closes the screen instead of showing the empty-data
     * alert.
     */
    private boolean autoReturn;
    DratetiaApi carModelService;

    /**
     * The extra keys here must match those read in init; the result returns to the caller's
     * onActivityResult under requestCode.
     */
    public static void start(Activity activity, String carSeriesId, int requestCode, boolean autoReturn) {
        Intent intent = new Intent(activity, CarModelListActivity.class);
        intent.putExtra("car_series_id", carSeriesId);
        intent.putExtra("auto_return", autoReturn);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment variant, so the result is delivered to the fragment rather than to its host
     * activity.
     */
    public static void start(Fragment fragment, String carSeriesId, int requestCode, boolean autoReturn) {
        Intent intent = new Intent(fragment.getContext(), CarModelListActivity.class);
        intent.putExtra("car_series_id", carSeriesId);
        intent.putExtra("auto_return", autoReturn);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_model_list_activity;
    }

    @Override
    protected void init() {
        carSeriesId = getIntent().getStringExtra("car_series_id");
        autoReturn = getIntent().getBooleanExtra("auto_return", false);
        carModelService = ApiClient.createService(DratetiaApi.class);
        // initViews must run before loadCarModels, because the callback uses adapter, loadingView
        // and alertView.
        initViews();
        loadCarModels();
    }

    @Override
    public void onCarModelSelected(CarStyle carModel) {
        Intent intent = new Intent();
        intent.putExtra("entity", carModel);
        // The display name joins year, the literal 款 and name, so a year of 2020 and a name of
        // Sport give "2020款Sport".
        intent.putExtra("modelName", carModel.year + "款" + carModel.name);
        intent.putExtra("modelId", carModel.yiche_id);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void initViews() {
        ViewFinder viewFinder = new ViewFinder(this);
        getToolbar().setTitle("车型");
        recyclerView = (RecyclerView) viewFinder.findView(R.id.recyclerview);
        alertView = (PageAlertView) viewFinder.findView(R.id.alert_view);
        loadingView = viewFinder.findView(R.id.dratetia_loading_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        adapter = new CarModelListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadCarModels() {
        loadingView.setVisibility(View.VISIBLE);
        carModelService.getStyleList(carSeriesId).enqueue(new Callback<CarModelApiResponse<CarBrandList>>() {
            @Override
            public void onResponse(Call<CarModelApiResponse<CarBrandList>> call, Response<CarModelApiResponse<CarBrandList>> response2) {
                // The callback can arrive after the activity has gone away, so views are left
                // untouched in that case.
                if (isActivityDead()) {
                    return;
                }
                CarModelApiResponse<CarBrandList> response = response2.body();
                // Retrofit leaves the body null for non-2xx replies; routing that case through
                // onFailure with the status code gives it the same network-error handling.
                if (response == null) {
                    onFailure(call, new RuntimeException("HTTP " + response2.code()));
                    return;
                }
                CarBrandList brandList = response.getData();
                if (brandList != null) {
                    setTitle(brandList.list.name);
                    List<CarStyle> carModels = brandList.list.style_list;
                    // A non-empty list replaces any existing items. An empty one keeps them and
                    // shows the server message only when nothing is listed.
                    if (carModels != null && carModels.size() > 0) {
                        adapter.clearItems();
                        adapter.addItems(carModels);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (adapter.getItemCount() == 0) {
                            alertView.showAlert(response.getMsg(), R.drawable.clui_alert_no_record);
                        } else {
                            alertView.hideAlert();
                        }
                    }
                } else {
                    // With autoReturn, finish runs without setResult, so the caller receives
                    // RESULT_CANCELED.
                    if (autoReturn) {
                        finish();
                    } else {
                        if (adapter.getItemCount() == 0) {
                            alertView.showAlert("暂无车型数据", R.drawable.clui_alert_no_record);
                        } else {
                            alertView.hideAlert();
                        }
                    }
                }
                // Reached on every path that got a body, including after finish, so the spinner is
                // always hidden there.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<CarModelApiResponse<CarBrandList>> call, Throwable t) {
                if (isActivityDead()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                // The network alert appears only when the list is empty; items already shown stay
                // visible.
                if (adapter.getItemCount() == 0) {
                    alertView.showAlert("网络异常", R.drawable.clui_alert_no_net);
                } else {
                    alertView.hideAlert();
                }
            }
        });
    }
}

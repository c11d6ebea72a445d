/*
 * Shows a maintenance manual screen for one car. It resolves the car from the intent extras
 * through DBAccessor. If the brand or model is missing, it asks for them through two picker
 * activities, then requests maintenance rules and a drive summary through ManualViewModel. Each
 * LiveData update stores its result in a field and rebuilds the whole multi-type list from
 * carInfo, maintenanceData and items. Requests are only sent once carInfo has both a photo id and
 * a car style id, so picker results feed back into the same request path.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.manual;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.baojia.utils.ToastUtils;
import cn.branonex.baojia.widget.dialog.ConfirmDialog;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.car.CarStyle;
import cn.branonex.violationqueryverycool.model.WelfareModels.CustomData;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.module.mycar.model.category.CarCategory;
import cn.branonex.violationqueryverycool.model.recall.DriveSummary;
import cn.branonex.violationqueryverycool.model.recall.MaintenanceSuggestInfo;
import cn.branonex.violationqueryverycool.ui.setting.CarModelListActivity;
import cn.branonex.violationqueryverycool.ui.setting.CarTypeListActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.event.CarHolder;
import cn.branonex.violationqueryverycool.ui.tab_main.event.CategoryHolder;
import cn.branonex.violationqueryverycool.ui.tab_main.manual.provider.MaintenanceMainEmptyModel;
import cn.branonex.violationqueryverycool.ui.tab_main.manual.provider.MaintenanceMainEmptyViewBinder;
import cn.branonex.violationqueryverycool.ui.tab_main.manual.provider.MaintenanceMainHeadModel;
import cn.branonex.violationqueryverycool.ui.tab_main.manual.provider.MaintenanceMainHeadProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.manual.provider.MaintenanceMainItemProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.manual.provider.MaintenanceMainTitleModel;
import cn.branonex.violationqueryverycool.ui.tab_main.manual.provider.MaintenanceMainTitleProvider;
import cn.branonex.violationqueryverycool.viewModel.manual.ManualViewModel;

import com.dratetia.libraries.clui.multitype.MultiTypeList;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 维修保养页面
 */
public final class MaintenanceMainActivity extends BaseMaintenanceActivity {

    /**
     * Holder for the two launch helpers; the static start method forwards only the plate-number
     * variant.
     */
    public static final Companion companion = new Companion();

    /**
     * Maintenance rule data from the car style response; it stays null until that response arrives
     * and is passed as-is to the header model.
     */
    private MaintenanceSuggestInfo maintenanceData;

    /**
     * 手册必要车型信息
     */
    private BisCarInfo carInfo;

    /**
     * 保养记录信息
     */
    private List<? extends DriveSummary.ChargeGroup> items;

    /**
     * Set only in loadData, and initScrollListener dereferences it, so loadData must run before
     * any request is sent.
     */
    private ManualViewModel viewModel;

    @Override
    public void loadData() {
        // -1 marks a missing id. The plate lookup is used only when the id is -1 and CAR_NO is
        // non-empty; otherwise getCarById is tried, even with -1.
        long carId = getIntent().getLongExtra("CAR_ID", -1L);
        String carNo = getIntent().getStringExtra("CAR_NO");

        carInfo = (carId == -1 && !TextUtils.isEmpty(carNo) ? DBAccessor.getInstance().findCarByPlateNo(carNo) : DBAccessor.getInstance().getCarById(carId));
        // Without a car there is nothing to show, so the screen closes and none of the observers
        // are registered.
        if (carInfo == null) {
            finish();
            return;
        } else if (TextUtils.isEmpty(carInfo.getPhotoId()) || TextUtils.isEmpty(carInfo.getCarStyleId())) {
            // The dialog does not stop loading; the list is still built, with only a header and
            // the empty view, until a model is chosen.
            new ConfirmDialog(this, "提示", "请先设置车型", "取消", "去设置", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onConfirm() {
                    // With no brand yet, the user starts from the brand list (request 1028); with
                    // a brand, the user goes straight to its model list (request 1029).
                    if (TextUtils.isEmpty(carInfo.getPhotoId())) {
                        CarTypeListActivity.startForResult(MaintenanceMainActivity.this, 1028);
                    } else {
                        CarModelListActivity.start(MaintenanceMainActivity.this, carInfo.getPhotoId(), 1029, true);
                    }
                }
            }).show();
        }
        viewModel = ViewModelProviders.of(this).get(ManualViewModel.class);

        viewModel.getDriveSummary().observe(this, new Observer<CustomData<DriveSummary>>() {
            @Override
            public void onChanged(CustomData<DriveSummary> response) {
                // A response without a list is ignored, so earlier items stay on screen.
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    items = response.getData() != null ? response.getData().getList() : null;
                    initListView();
                }
            }
        });
        // 监听保养规则数据
        viewModel.getCarStyleInfo().observe(this, new Observer<ApiResponse<MaintenanceSuggestInfo>>() {
            @Override
            public void onChanged(ApiResponse<MaintenanceSuggestInfo> response) {
                // A non-null response replaces maintenanceData even when its data is null; only a
                // null response shows the network error toast.
                if (response != null) {
                    maintenanceData = response.data;
                    initListView();
                } else {
                    ToastUtils.showToast(MaintenanceMainActivity.this, "网络异常，请稍后再试！");
                }
            }
        });
        initScrollListener();
        // Built right away with whatever is loaded, which on first entry is the header plus the
        // empty view.
        initListView();
    }

    @Override
    public void setupAdapter() {
        // Every class added to the list in initListView must be registered here, or the adapter
        // cannot bind it.
        getMultiAdapter().register(DriveSummary.ChargeGroup.class, new MaintenanceMainItemProvider());
        getMultiAdapter().register(MaintenanceMainHeadModel.class, new MaintenanceMainHeadProvider());
        getMultiAdapter().register(MaintenanceMainTitleModel.class, new MaintenanceMainTitleProvider());
        getMultiAdapter().register(MaintenanceMainEmptyModel.class, new MaintenanceMainEmptyViewBinder());
    }

    /**
     * Rebuilds from scratch on each call: the header comes first, then either the empty
     * placeholder or a title row followed by every record. For three records the list holds five
     * rows.
     */
    private void initListView() {
        MultiTypeList multiTypeList = new MultiTypeList();
        multiTypeList.add(new MaintenanceMainHeadModel(maintenanceData, carInfo));

        if (items == null || items.isEmpty()) {
            multiTypeList.add(new MaintenanceMainEmptyModel());
        } else {
            multiTypeList.add(new MaintenanceMainTitleModel());
            if (items != null) {
                multiTypeList.addAll(items);
            }
        }
        getMultiAdapter().setItems(multiTypeList);
    }

    private void initScrollListener() {
        // Both requests need the plate and the style id, so nothing is sent while either the photo
        // id or the style id is missing.
        if (!(TextUtils.isEmpty(carInfo.getPhotoId()) || TextUtils.isEmpty(carInfo.getCarStyleId()))) {
            viewModel.requestCarStyle(carInfo.getFullCarNum(), carInfo.getCarStyleId());
            viewModel.queryDriveSummary(carInfo.getFullCarNum(), carInfo.getCarStyleId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including backing out of a picker, closes the screen, since the
        // manual cannot be shown without a model.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1028:
                    Serializable entity1 = data != null ? data.getSerializableExtra("entity") : null;
                    CarCategory category = (CarCategory) (entity1 instanceof CarCategory ? entity1 : null);
                    if (category != null) {
                        // Only the in-memory carInfo is updated here. Then the model list for the
                        // new brand is opened, so the chain ends in request 1029.
                        carInfo.setPhoto(category.getPic2());
                        carInfo.setPhotoId(category.getCategory_id());
                        carInfo.setCarBrand(category.getParentCategoryName());
                        carInfo.setCarSerial(category.getCategory_name());
                        CarModelListActivity.start(MaintenanceMainActivity.this, carInfo.getPhotoId(), 1029, true);
                        // Other screens learn of the new category through the default EventBus.
                        EventBus.getDefault().post(new CategoryHolder(category));
                    }
                    break;
                case 1029:
                    Serializable entity = data != null ? data.getSerializableExtra("entity") : null;
                    CarStyle style = (CarStyle) (entity instanceof CarStyle ? entity : null);
                    if (style != null) {
                        carInfo.setCarStyleId(style.yiche_id);
                        // The label joins the year, the character 款 and the name, so year 2020
                        // with name "X" becomes "2020款X".
                        carInfo.setCarStyle(style.year + "款" + style.name);
                        EventBus.getDefault().post(new CarHolder(style));
                        // Sends the requests with the new style id; onResume, which follows this
                        // callback, calls the same method again.
                        initScrollListener();
                    }
                    break;
                default:
                    break;
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats both requests each time the screen returns to the foreground.
        initScrollListener();
    }

    @Override
    public String getToolbarTitle() {
        return "保养手册";
    }

    public static final void start(Context context, String carNo) {
        companion.start(context, carNo);
    }

    public static final class Companion {

        private Companion() {}

        /**
         * Sets only CAR_ID, so loadData looks up the car by id.
         */
        public final void start(Context context, long carId) {
            Intent starter = new Intent(context, MaintenanceMainActivity.class);
            starter.putExtra("CAR_ID", carId);
            context.startActivity(starter);
        }

        /**
         * Sets only CAR_NO; CAR_ID then reads as -1 and loadData looks up the car by plate.
         */
        public final void start(Context context, String carNo) {
            Intent starter = new Intent(context, MaintenanceMainActivity.class);
            starter.putExtra("CAR_NO", carNo);
            context.startActivity(starter);
        }
    }
}

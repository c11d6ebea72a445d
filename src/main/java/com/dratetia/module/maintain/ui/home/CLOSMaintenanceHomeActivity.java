package com.dratetia.module.maintain.ui.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.addressbook.event.AddressSelectedEvent;
import com.dratetia.module.base.model.ShopServiceModel;
import com.dratetia.module.base.ui.CLOSBaseActivity;
import com.dratetia.module.garage.model.CLGarageCarModel;
import com.dratetia.module.garage.vm.GarageViewModel;
import com.dratetia.module.maintain.R;
import com.dratetia.module.maintain.event.OilSelectEvent;
import com.dratetia.module.maintain.event.ShopSelectEvent;
import com.dratetia.module.maintain.model.HomeCategory;
import com.dratetia.module.maintain.model.HomeCheckCityModel;
import com.dratetia.module.maintain.model.HomeInitModel;
import com.dratetia.module.maintain.ui.home.adpter.HomeOilListAdapter;
import com.dratetia.module.maintain.ui.home.widget.CLOSStoreHomeView;
import com.dratetia.module.maintain.ui.home.widget.HomePayView;
import com.dratetia.module.maintain.ui.home.widget.MaintenanceHomeEditCarDialog;
import com.dratetia.module.maintain.ui.home.widget.NoOpenDialog;
import com.dratetia.module.maintain.ui.oil.CLOSMotorOilListActivity;
import com.dratetia.module.maintain.viewmodel.MaintainHomeViewModel;
import com.dratetia.module.ownservice.model.CLOSShopModel;
import com.dratetia.module.ownservice.ui.order.CLOSCreateOrderActivity;
import com.dratetia.module.ownservice.ui.shoplist.CLOSOwnerServiceShopListForSelectedActivity;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.dratetia.support.http.GsonProvider;
import com.dratetia.support.location.LocalCityHelper;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import kotlin.Unit;

/**
 * The maintenance home page: the user's car, the motor oils and the shop service matched to it,
 * the shop (another picked from the shop list), the address (picked from the address book), the
 * total and the pay button, which opens the order page for the service with the oils.
 */
public final class CLOSMaintenanceHomeActivity extends CLOSBaseActivity {

    private MaintainHomeViewModel viewModel;
    private GarageViewModel garageViewModel;
    private HomeOilListAdapter adapter;
    private TextView carView;
    private CLOSStoreHomeView storeView;
    private HomePayView payView;
    private CLGarageCarModel car;
    private HomeCategory category;
    private String cityCode;
    private String areaCode;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CLOSMaintenanceHomeActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.clos_activity_maintenance_home;
    }

    public GarageViewModel getGarageViewModel() {
        return garageViewModel;
    }

    @Override
    public void initViews() {
        if (getToolbar() != null) {
            getToolbar().setTitle("保养");
        }
        carView = findViewById(R.id.clos_maintenance_home_car);
        storeView = findViewById(R.id.clos_maintenance_home_store);
        payView = findViewById(R.id.clos_maintenance_home_pay);
        RecyclerView list = findViewById(R.id.clos_maintenance_home_list);
        adapter = new HomeOilListAdapter(this, () -> {
            if (car != null) {
                CLOSMotorOilListActivity.launcher.start(this, car.getId(), car.getModelName());
            }
            return Unit.INSTANCE;
        }, () -> {
            payView.setPayPrice(adapter.calculateTotals());
            return Unit.INSTANCE;
        });
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        carView.setOnClickListener(v -> MaintenanceHomeEditCarDialog.Companion.newInstance(car).showDialog(getSupportFragmentManager()));
        storeView.setSelectStoreListener(() -> {
            CLOSOwnerServiceShopListForSelectedActivity.Companion.start(this,
                    category == null ? null : category.getCid(), category == null ? null : category.getSCid());
            return Unit.INSTANCE;
        });
        storeView.setSelectLocationListener(() -> CourierManager.getInstance().startActivity(this,
                new CourierRequest.CourierRequestBuilder().uri(Uri.parse("clcourier://CLAddressBook/list")).build()));
        payView.setPayViewClick(() -> {
            pay();
            return Unit.INSTANCE;
        });

        ViewModelProvider provider = new ViewModelProvider(this);
        viewModel = provider.get(MaintainHomeViewModel.class);
        garageViewModel = provider.get(GarageViewModel.class);
        cityCode = LocalCityHelper.getCityCode(this);
        areaCode = LocalCityHelper.getAdCode(this);
        viewModel.getInitData().observe(this, (Observer<HomeInitModel>) init -> {
            if (init != null) {
                category = init.getCategory();
                if (TextUtils.isEmpty(cityCode)) {
                    cityCode = init.getDefaultCityCode();
                }
            }
            viewModel.requestCar();
        });
        viewModel.getCarGarageId().observe(this, (Observer<String>) id -> {
            if (!TextUtils.isEmpty(id)) {
                garageViewModel.loadCar(id);
            }
        });
        garageViewModel.getLoadedCar().observe(this, (Observer<CLGarageCarModel>) this::showCar);
        garageViewModel.getEditedCar().observe(this, (Observer<CLGarageCarModel>) this::showCar);
        garageViewModel.getAddedCar().observe(this, (Observer<CLGarageCarModel>) this::showCar);
        viewModel.getOilItems().observe(this, (Observer<MultiTypeList>) items -> {
            adapter.setItems(items);
            payView.setPayPrice(adapter.calculateTotals());
        });
        viewModel.getShop().observe(this, (Observer<CLOSShopModel>) storeView::bindShop);
        viewModel.getDeliveryMsg().observe(this, (Observer<String>) payView::setPayTip);
        viewModel.getCheckCityData().observe(this, (Observer<HomeCheckCityModel>) check -> {
            if (check != null && check.isOpen() == 0) {
                NoOpenDialog.factory.createDialog(getSupportFragmentManager(), "当前城市暂未开通保养服务", 1);
            }
        });
        EventBus.getDefault().register(this);
        viewModel.requestInit();
    }

    private void showCar(CLGarageCarModel model) {
        if (model == null) {
            return;
        }
        carView.setText(TextUtils.isEmpty(model.getModelName()) ? model.getCarNumber() : model.getModelName());
        if (!TextUtils.isEmpty(cityCode) && car == null) {
            viewModel.updateArea(cityCode, areaCode == null ? "" : areaCode);
        }
        car = model;
        viewModel.queryOilList(model.getId(), model.getModelName(), cityCode, areaCode);
    }

    @Subscribe
    public void onOilSelected(OilSelectEvent event) {
        adapter.updateOilModel(event.getModel());
    }

    @Subscribe
    public void onShopSelected(ShopSelectEvent event) {
        viewModel.getShop().setValue(event.getModel());
    }

    @Subscribe
    public void onAddressSelected(AddressSelectedEvent event) {
        storeView.bindAddress(event.getAddress());
    }

    private void pay() {
        ShopServiceModel service = adapter.getShopService();
        CLOSShopModel shop = storeView.getCurrentShopModel();
        if (!AccountManager.isLogin(this)) {
            CourierManager.getInstance().getModule(AppCourierClient.class).doLogin(this, "保养", false);
            return;
        }
        if (service == null || shop == null || !adapter.hasOilModels()) {
            return;
        }
        JsonObject order = new JsonObject();
        order.add("service", GsonProvider.getGson().toJsonTree(service));
        order.add("oils", GsonProvider.getGson().toJsonTree(adapter.getPayItems()));
        order.addProperty("shop_id", shop.getShopId());
        order.addProperty("garage_id", car == null ? null : car.getId());
        order.addProperty("city", shop.getCity());
        order.addProperty("distinct", shop.getDistrict());
        CLOSCreateOrderActivity.launcher.start(this, service, order.toString(), payView.getPayPrice(),
                "", "", "", "", "", "", "", "");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

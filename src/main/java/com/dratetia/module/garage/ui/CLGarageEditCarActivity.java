package com.dratetia.module.garage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelProvider;

import com.dratetia.architecture.state.Result;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.module.garage.R;
import com.dratetia.module.garage.event.CarAddedEvent;
import com.dratetia.module.garage.event.CarDeletedEvent;
import com.dratetia.module.garage.event.CarUpdatedEvent;
import com.dratetia.module.garage.model.CLGarageCarModel;
import com.dratetia.module.garage.model.CLGarageType;
import com.dratetia.module.garage.model.CarNumberType;
import com.dratetia.module.garage.ui.widget.CLGarageCarNumberInputView;
import com.dratetia.module.garage.vm.GarageViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加或编辑车库里的一辆车：新车保存后以1001返回，编辑保存以1002、删除以1003返回
 */
public final class CLGarageEditCarActivity extends CLGarageBaseActivity {

    public static final Companion Companion = new Companion();

    private CLGarageCarModel car;
    private CLGarageCarNumberInputView numberInputView;
    private GarageViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.clgarage_activity_edit_car;
    }

    @Override
    public void initViews() {
        car = getIntent().getParcelableExtra("car");
        numberInputView = findViewById(R.id.clgarage_edit_car_number_input);
        TextView deleteView = findViewById(R.id.clgarage_edit_car_delete);
        getToolbar().setTitle(car == null ? "添加车辆" : "编辑车辆");
        if (car != null) {
            numberInputView.setCarNumberType(car.getCarNumberType());
            CLGarageCarNumberInputView.getProvinceAbbreviationTextView(numberInputView).setText(car.getCarNumber().substring(0, 1));
            // the suffix of a Hong Kong, Macao or training plate is shown by the type, not typed
            boolean suffixed = car.getCarNumberType() == CarNumberType.HongKong || car.getCarNumberType() == CarNumberType.Macao
                    || car.getCarNumberType() == CarNumberType.Training;
            String number = car.getCarNumber();
            CLGarageCarNumberInputView.getCarPlateNumberEditText(numberInputView).setText(number.substring(1, suffixed ? number.length() - 1 : number.length()));
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(v -> viewModel.deleteCar(car));
        }
        findViewById(R.id.clgarage_edit_car_save).setOnClickListener(v -> save());

        viewModel = new ViewModelProvider(this, new SavedStateViewModelFactory(getApplication(), this, getIntent().getExtras())).get(GarageViewModel.class);
        viewModel.getActionState().observe(this, result -> {
            if (result instanceof Result.Error) {
                Tips.show(this, ((Result.Error) result).getMessage());
            }
        });
        viewModel.getAddedCar().observe(this, added -> done(1001, new CarAddedEvent(added), added));
        viewModel.getEditedCar().observe(this, edited -> done(1002, new CarUpdatedEvent(edited), edited));
        viewModel.getDeletedCar().observe(this, deleted -> done(1003, new CarDeletedEvent(deleted), deleted));
    }

    private void save() {
        CLGarageCarNumberInputView.CheckInputResult check = numberInputView.checkInput();
        if (!check.isPassed()) {
            Tips.show(this, check.getErrorMessage());
            return;
        }
        String number = numberInputView.getInputCarNumber();
        if (car == null) {
            viewModel.addCar(new CLGarageCarModel("", number, CarNumberType.Small, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null));
        } else {
            viewModel.editCar(car.copy(car.getId(), number, car.getCarNumberType(), car.getSeriesId(), car.getSeriesName(), car.getModelId(),
                    car.getModelName(), car.getBrandName(), car.getBrandLogo(), car.getCarImageUrl(), car.getEngineNumber(), car.getVin(),
                    car.getVehicleRegisterCertificateNumber(), car.getVehicleLicenseRegisterDate(), car.getOrderTime(), car.getSortPriority(),
                    car.getRemark(), car.getMileage()));
        }
    }

    private void done(int resultCode, Object event, CLGarageCarModel model) {
        if (model == null) {
            return;
        }
        EventBus.getDefault().post(event);
        Intent data = new Intent();
        data.putExtra("car", model);
        setResult(resultCode, data);
        finish();
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Activity activity, CLGarageType type, int requestCode) {
            activity.startActivityForResult(new Intent(activity, CLGarageEditCarActivity.class).putExtra("garageType", type), requestCode);
        }

        public final void startEdit(Activity activity, CLGarageCarModel car, CLGarageType type, int requestCode) {
            activity.startActivityForResult(new Intent(activity, CLGarageEditCarActivity.class)
                    .putExtra("garageType", type).putExtra("car", car), requestCode);
        }
    }
}

package com.dratetia.module.carservice.ui.fragment.yearlyInspection.yearly_inspection_remote_take_car;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dratetia.module.carservice.bean.CarServiceType;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.yearly_inspection_remote_take_car.CarServiceTakeCarRemoteInspectionActivity;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.freeCheck.CLCSInspectionFreeCheckDataCheckFragment;

/**
 * 上门验车-资料审核中: the inspection's data-check page, for the order its screen has loaded.
 */
public class CarServiceTakeCarRemoteInspectionDataCheckFragment extends CLCSInspectionFreeCheckDataCheckFragment {

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle args = new Bundle();
        args.putParcelable("orderDetail", ((CarServiceTakeCarRemoteInspectionActivity) context).getOrderDetail());
        setArguments(args);
        evaluateType = CarServiceType.REMOTE_YEARLY_INSPECTION.getValue();
    }
}

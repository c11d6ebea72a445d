package com.dratetia.module.carservice.ui.fragment.yearlyInspection.yearly_inspection_remote_take_car;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dratetia.module.carservice.bean.CarServiceType;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.yearly_inspection_remote_take_car.CarServiceTakeCarRemoteInspectionActivity;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.freeCheck.CLCSInspectionFreeCheckCompleteFragment;

/**
 * 上门验车-已完成: the inspection's completed page, for the order its screen has loaded.
 */
public class CarServiceTakeCarRemoteInspectionCompletionFragment extends CLCSInspectionFreeCheckCompleteFragment {

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle args = new Bundle();
        args.putParcelable("orderDetail", ((CarServiceTakeCarRemoteInspectionActivity) context).getOrderDetail());
        setArguments(args);
        evaluateType = CarServiceType.REMOTE_YEARLY_INSPECTION.getValue();
    }
}

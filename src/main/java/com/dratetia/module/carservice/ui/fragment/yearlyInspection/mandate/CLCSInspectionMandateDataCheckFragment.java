package com.dratetia.module.carservice.ui.fragment.yearlyInspection.mandate;

import android.os.Bundle;

import com.dratetia.module.carservice.bean.CLCSInspectionOrderDetail;
import com.dratetia.module.carservice.bean.CarServiceType;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.freeCheck.CLCSInspectionFreeCheckDataCheckFragment;

/**
 * 年检代办-资料审核中: the inspection's data-check page for a mandate order.
 */
public class CLCSInspectionMandateDataCheckFragment extends CLCSInspectionFreeCheckDataCheckFragment {

    public static final DataCheckFragmentFactory factory = new DataCheckFragmentFactory();

    {
        evaluateType = CarServiceType.REMOTE_YEARLY_INSPECTION.getValue();
    }

    public static final class DataCheckFragmentFactory {
        public CLCSInspectionMandateDataCheckFragment newInstance(CLCSInspectionOrderDetail orderDetail) {
            Bundle args = new Bundle();
            args.putParcelable("orderDetail", orderDetail);
            CLCSInspectionMandateDataCheckFragment fragment = new CLCSInspectionMandateDataCheckFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}

package com.dratetia.module.carservice.ui.fragment.yearlyInspection.mandate;

import android.os.Bundle;

import com.dratetia.module.carservice.bean.CLCSInspectionOrderDetail;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.freeCheck.CLCSInspectionFreeCheckInProgressFragment;

/**
 * 年检代办-办理中: the inspection's in-progress page (papers' express and contact) for a mandate order.
 */
public class CLCSInspectionMandateInProgressFragment extends CLCSInspectionFreeCheckInProgressFragment {

    public static final InProgressFragmentFactory factory = new InProgressFragmentFactory();

    public static final class InProgressFragmentFactory {
        public CLCSInspectionMandateInProgressFragment newInstance(CLCSInspectionOrderDetail orderDetail) {
            Bundle args = new Bundle();
            args.putParcelable("orderDetail", orderDetail);
            CLCSInspectionMandateInProgressFragment fragment = new CLCSInspectionMandateInProgressFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}

/*
 * Shows the remote take-car inspection offer for a car whose registration date is known. It
 * reports index 47 to the SubscribeController singleton. It then decides from the inspection flags
 * whether to show the apply button and its title, a subscribe button, or a no-service group. The
 * root view is inflated once and cached, and the host activity supplies the InspectionOrderInfo in
 * onActivityCreated. Apply either opens the button's link through the courier app module or starts
 * CarServiceTakeCarRemoteInspectionActivity for the car number. The help icon opens a reusable
 * one-button dialog.
 */
package com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.InspectionOrderInfo;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.CarServiceInspectionStartActivity;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.SubscribeController;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.yearly_inspection_remote_take_car.CarServiceTakeCarRemoteInspectionActivity;
import com.dratetia.module.carservice.ui.fragment.BaseFragment;
import cn.branonex.analytics.Analytics;
import com.dratetia.module.carservice.widget.CustomDialogFragment;
import com.dratetia.module.carservice.widget.DisableInspectionTextView;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

public class RemoteTakeCarFragment extends BaseFragment {

    private View rootView;

    private Button applyButton;

    private TextView takeCarTitle;
    private InspectionOrderInfo inspectionInfo;
    private View typeView;
    private DisableInspectionTextView disableText;
    CarServiceInspectionStartActivity activity;
    CustomDialogFragment dialog;

    private Group noServiceGroup;
    private Button subscribeButton;

    /**
     * Views are inflated and looked up only on the first call; later calls return the cached
     * rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.clcs_fragment_inspection_start_remote_take_car, container, false);
            applyButton = rootView.findViewById(R.id.btn_apply);
            takeCarTitle = rootView.findViewById(R.id.take_car_title);
            disableText = rootView.findViewById(R.id.clcs_dis_text);
            typeView = rootView.findViewById(R.id.tv_type);
            noServiceGroup = rootView.findViewById(R.id.no_service_group);
            subscribeButton = rootView.findViewById(R.id.btn_subscribe);
        }
        return rootView;
    }

    /**
     * There is no early return here. setupViews itself checks for null info, so with null info
     * only the analytics events and index 47 are sent, and no listeners or visibilities are set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (CarServiceInspectionStartActivity) getActivity();
        inspectionInfo = activity.getInspectionInfo();
        setupViews();
    }

    private void setupViews() {

        Analytics.onEvent(getActivity(), "708_nianjian3.0", "获取到用户的行驶证注册日期_上线验车页面总曝光");

        Analytics.onEvent(getActivity(), "708_nianjian3.0", "获取到用户的行驶证注册日期_上线验车_可办理页面曝光");
        SubscribeController.getInstance().notifyIndexChanged(47);
        if (inspectionInfo != null) {
            // Disabling via the disable text ends in the controller's notifySubmit through
            // resetInspectionState.
            disableText.setOnDisableListener(inspectionInfo.carno, () -> {
                resetInspectionState();
            });

            typeView.setOnClickListener(view -> onTypeViewClick(view));
            // The apply button keeps its layout text unless the server button carries non-empty
            // text.
            if (inspectionInfo.button != null && !TextUtils.isEmpty(inspectionInfo.button.text)) {
                applyButton.setText(inspectionInfo.button.text);
            }
            applyButton.setOnClickListener(view -> onApplyClick(view));

            // The branch is entered when is_open_inspectCar is "1", or when showSubscribe is "1"
            // and subscribeUrl is non-empty. For example, is_open_inspectCar "0", showSubscribe
            // "1" and a non-empty URL hides the no-service group, apply button and title, and
            // shows the subscribe button.
            if (TextUtils.equals(inspectionInfo.is_open_inspectCar, "1")
                    || (TextUtils.equals(inspectionInfo.showSubscribe, "1") && !TextUtils.isEmpty(inspectionInfo.subscribeUrl))) {

                noServiceGroup.setVisibility(View.GONE);
                if (TextUtils.equals(inspectionInfo.is_open_inspectCar, "1")) {
                    applyButton.setVisibility(View.VISIBLE);
                    takeCarTitle.setVisibility(View.VISIBLE);
                } else {
                    applyButton.setVisibility(View.GONE);
                    takeCarTitle.setVisibility(View.GONE);
                }

                if (TextUtils.equals(inspectionInfo.showSubscribe, "1")) {
                    subscribeButton.setVisibility(View.VISIBLE);
                    subscribeButton.setOnClickListener(this::onSubscribeClick);
                } else {
                    subscribeButton.setVisibility(View.GONE);
                }

            } else {

                // Neither service is available, so the no-service group replaces the apply button
                // and title. The subscribe button's visibility is not changed in this branch.
                noServiceGroup.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.GONE);
                takeCarTitle.setVisibility(View.GONE);

            }



        }
    }

    /**
     * Static because it needs no instance state; it only forwards to the controller.
     */
    private static void resetInspectionState() {
        SubscribeController.getInstance().notifySubmit();
    }

    private void onTypeViewClick(View view) {
        showDialog();
    }

    /**
     * When the button has a link, the click always returns after this block, with no analytics
     * event and no activity start. It opens the link only if the courier module is present.
     */
    private void onApplyClick(View view) {
        // 按钮有跳转链接时直接打开链接，不再走下面的逻辑
        if (inspectionInfo.button != null && !TextUtils.isEmpty(inspectionInfo.button.link)) {
            AppCourierClient module = CourierManager.getInstance().getModule(AppCourierClient.class);
            if (null != module) {
                module.openUrl(getContext(), inspectionInfo.button.link, "");
            }
            return;
        }

        Analytics.onEvent(view.getContext(), "708_nianjian3.0", "上线验车_取车验车_立即办理总点击");
        CarServiceTakeCarRemoteInspectionActivity.startByCarNumber(view.getContext(), inspectionInfo.carno);
    }

    /**
     * Wired only when showSubscribe is "1". Opens subscribeUrl through the courier app module.
     */
    private void onSubscribeClick(View view) {
        AppCourierClient module = CourierManager.getInstance().getModule(AppCourierClient.class);
        module.openUrl(getContext(), inspectionInfo.subscribeUrl, "");
    }


    /**
     * Same lazy one-time build as OnlineSealFragment. The content comes from inspection_text, and
     * the isAdded check stops a second show while the dialog is already added.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new CustomDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putFloat("contentFontSize", 16);
            bundle.putFloat("detailFontSize", 16);
            bundle.putInt("detailGravity", Gravity.CENTER);
            bundle.putString("detailColor", "#ff59c3f3");
            //确认按钮文字
            bundle.putString("buttonConfirmText", "我知道了");
            dialog.setArguments(bundle);
            dialog.setCancelOnTouchOutside(true);
            dialog.hideCancelButton();
            dialog.setBackground(new ColorDrawable(Color.TRANSPARENT));
            dialog.setPositiveButtonListener((dialog1, which) -> onDialogConfirm(dialog1, which));
            bundle.putString("content", inspectionInfo.inspection_text);
            dialog.setDetailOnClickListener(view -> onDialogDetailClick(view));

        }
        if (!dialog.isAdded()) {
            dialog.showSafely(getFragmentManager());
        }

    }

    /**
     * Both the confirm button and the detail click dismiss the dialog with
     * dismissAllowingStateLoss, so neither throws after state is saved.
     */
    private void onDialogConfirm(DialogInterface dialog, int which) {
        this.dialog.dismissAllowingStateLoss();
    }

    private void onDialogDetailClick(View view) {
        dialog.dismissAllowingStateLoss();
    }
}

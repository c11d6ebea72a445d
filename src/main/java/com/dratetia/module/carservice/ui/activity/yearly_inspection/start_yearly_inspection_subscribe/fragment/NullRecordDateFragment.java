/*
 * Shows the yearly-inspection start page used when the registration date is missing, offering two
 * tabs: an OnlineSealView and a RemoteTakeCarView, both filled from the host activity's
 * InspectionOrderInfo. The calls run in a fixed order. onAttach takes the host's subtotal view,
 * onCreateView binds the radio group and content frame and registers on EventBus,
 * onActivityCreated builds both tab views, and onDestroyView unregisters. Checking a radio button
 * swaps the matching view into the content frame and reports the tab to the SubscribeController
 * singleton. An ActionUtil event refreshes the seal view's payment channels.
 */
package com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.action.ActionUtil;
import com.dratetia.module.carservice.bean.InspectionOrderInfo;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.CarServiceInspectionStartActivity;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.SubscribeController;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.widget.OnlineSealView;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.widget.RemoteTakeCarView;
import com.dratetia.module.carservice.ui.fragment.BaseFragment;
import cn.branonex.analytics.Analytics;
import com.dratetia.module.carservice.widget.CLCSSubtotalView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NullRecordDateFragment extends BaseFragment {

    private RadioButton leftButton;
    private RadioButton rightButton;
    private FrameLayout contentLayout;

    private OnlineSealView exemptSealView;
    private RemoteTakeCarView onlineInspectionView;

    private InspectionOrderInfo inspectionInfo;
    private RadioGroup buttonGroup;
    protected CLCSSubtotalView subtotalView;
    private CarServiceInspectionStartActivity activity;

    /**
     * The shared subtotal view is taken only when the host is CarServiceInspectionStartActivity.
     * Under any other host subtotalView stays null and is later handed to exemptSealView as null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CarServiceInspectionStartActivity) {
            CarServiceInspectionStartActivity aty = (CarServiceInspectionStartActivity) context;
            this.subtotalView = aty.subtotalView;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clcs_fragment_inspection_start_null_info, container, false);
        leftButton = view.findViewById(R.id.left_button);
        rightButton = view.findViewById(R.id.right_button);
        buttonGroup = view.findViewById(R.id.group_button);
        contentLayout = view.findViewById(R.id.fl_content);
        // Registration is paired with the unregister in onDestroyView, so payComplete events reach
        // this fragment only while its view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the host is CarServiceInspectionStartActivity; any other host throws
        // ClassCastException here.
        activity = (CarServiceInspectionStartActivity) getActivity();
        inspectionInfo = activity.getInspectionInfo();
        // Without inspection info the views are never built, so exemptSealView stays null and
        // payComplete skips the refresh if an event arrived.
        if (inspectionInfo == null) {
            return;
        }
        setupViews();
        Analytics.onEvent(getActivity(), "708_nianjian3.0", "未填写行驶证注册页面曝光");
    }

    /**
     * Receives every ActionUtil posted on the default EventBus while registered, and acts only
     * once setupViews has created the seal view.
     */
    @Subscribe
    public void payComplete(ActionUtil event){
        if (exemptSealView != null) {
            exemptSealView.refreshPaymentChannels();
        }
    }


    private void setupViews() {
        // Only fires the analytics event when the registration date is empty or "0" and the expiry
        // date is set to something other than "0". For example, registdate "0" with a non-empty
        // expiredate other than "0" logs the event, while both being "0" does not.
        if ((TextUtils.isEmpty(inspectionInfo.registdate) || TextUtils.equals("0", inspectionInfo.registdate))
                && (!TextUtils.isEmpty(inspectionInfo.expiredate) && !TextUtils.equals("0", inspectionInfo.expiredate))) {
            Analytics.onEvent(getActivity(), "708_nianjian3.0", "有行驶证注册到期时间却没有注册时间_可办理曝光");
        }

        exemptSealView = new OnlineSealView(getContext());
        onlineInspectionView = new RemoteTakeCarView(getContext());

        exemptSealView.setDataToView(inspectionInfo);
        onlineInspectionView.setDataToView(inspectionInfo);

        // The listener must be installed before the setChecked call below. Checking the left
        // button then goes through onTabChecked and fills the content frame; without this order
        // the frame would stay empty until the user taps a tab.
        buttonGroup.setOnCheckedChangeListener((radioGroup, i) -> onTabChecked(radioGroup, i));

        leftButton.setChecked(true);
        // This runs after the setChecked above has already switched to the left tab, so the first
        // submitSubscription call happens before the seal view receives the subtotal view.
        exemptSealView.setSubtotalView(subtotalView);

    }

    private void onTabChecked(RadioGroup radioGroup, int i) {
        setContentView(i);
    }

    /**
     * removeAllViews keeps exactly one tab view in the frame. The left tab sends flag true and
     * index 46, the same index OnlineSealFragment reports. The right tab sends flag false and no
     * index. Any other id leaves the frame unchanged.
     */
    private void setContentView(int id) {
        if (id == R.id.left_button) {
            contentLayout.removeAllViews();
            exemptSealView.submitSubscription();
            contentLayout.addView(exemptSealView);
            SubscribeController.getInstance().notifyFlagChanged(true);
            SubscribeController.getInstance().notifyIndexChanged(46);
            Analytics.onEvent(getActivity(), "708_nianjian3.0", "未填写行驶证注册日期_免检盖章tab点击");
        }

        if (id==R.id.right_button){
            contentLayout.removeAllViews();
            onlineInspectionView.updateVisibility();
            contentLayout.addView(onlineInspectionView);
            SubscribeController.getInstance().notifyFlagChanged(false);
            Analytics.onEvent(getActivity(), "708_nianjian3.0", "未填写行驶证注册日期_上线验车tab点击");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}

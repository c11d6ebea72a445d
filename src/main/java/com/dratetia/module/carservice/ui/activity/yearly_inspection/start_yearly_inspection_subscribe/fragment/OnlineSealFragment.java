/*
 * Shows the seal-exemption offer for a car whose registration date is known. The page displays the
 * service price and a tip, and lets the user pick a preferential. Each pick is pushed to the
 * SubscribeController singleton together with flag true. The root view is inflated once and
 * cached, and EventBus registration happens with that first inflate and is removed in onDestroy.
 * The preferential view, payment channels view and host subtotal view are chained together in
 * onCreateView. A payment-complete event opens the payment channel detail.
 */
package com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.action.ActionUtil;
import com.dratetia.module.carservice.bean.InspectionOrderInfo;
import com.dratetia.module.carservice.bean.PaymentSummary;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.CarServiceInspectionStartActivity;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.SubscribeController;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.widget.IntroDialog;
import com.dratetia.module.carservice.ui.fragment.BaseFragment;
import cn.branonex.analytics.Analytics;
import com.dratetia.module.carservice.widget.CLCSPaymentChannelsView;
import com.dratetia.module.carservice.widget.CLCSPreferentialView;
import com.dratetia.module.carservice.widget.CLCSSubtotalView;
import com.dratetia.module.carservice.widget.CustomDialogFragment;
import com.dratetia.module.carservice.widget.DisableInspectionTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OnlineSealFragment extends BaseFragment {

    private View rootView;

    private View typeView;

    private InspectionOrderInfo inspectionInfo;
    private TextView serviceMoneyView;

    private CLCSPreferentialView preferentialView;
    private TextView tipView;
    private DisableInspectionTextView disableText;
    /**
     * Starts as an empty PaymentSummary so applyPreferential has a value to send before any
     * selection. Each preferential selection replaces it.
     */
    private PaymentSummary selectedPreferential = new PaymentSummary();
    private CLCSPaymentChannelsView paymentChannelsView;
    private CLCSSubtotalView subtotalView;
    CarServiceInspectionStartActivity activity;

    CustomDialogFragment dialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CarServiceInspectionStartActivity) {
            CarServiceInspectionStartActivity aty = (CarServiceInspectionStartActivity) context;
            this.subtotalView = aty.subtotalView;
        }
    }

    /**
     * Inflation, view lookup and EventBus registration happen only on the first call. Later calls
     * return the cached view, so registration happens once per instance, matching the unregister
     * in onDestroy rather than onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.clcs_fragment_inspection_start_online_seal, container, false);
            serviceMoneyView = rootView.findViewById(R.id.tv_service_money);
            preferentialView = rootView.findViewById(R.id.preferential);
            tipView = rootView.findViewById(R.id.tv_tip);
            disableText = rootView.findViewById(R.id.clcs_dis_text);
            typeView = rootView.findViewById(R.id.tv_type);

            paymentChannelsView = rootView.findViewById(R.id.clcs_payment_channels);

            // The preferential view receives the payment channels view, which in turn receives the
            // host's subtotal view. The subtotal view is null if onAttach found a different host.
            preferentialView.setPaymentChannelsView(paymentChannelsView);
            paymentChannelsView.setSubtotalView(subtotalView);
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (CarServiceInspectionStartActivity) getActivity();
        inspectionInfo = activity.getInspectionInfo();
        // With no inspection info nothing is bound: no listeners, no price, no index report.
        if (null == inspectionInfo) {
            return;
        }
        bindData();
    }

    private void bindData() {

        Analytics.onEvent(getActivity(), "708_nianjian3.0", "获取到用户的行驶证注册日期_免检盖章页面曝光");

        Analytics.onEvent(getActivity(), "708_nianjian3.0", "获取到用户的行驶证注册日期_免检盖章可办理曝光");

        // Reports index 46, the same value NullRecordDateFragment sends when its seal tab is
        // checked.
        SubscribeController.getInstance().notifyIndexChanged(46);

        // When the disable text for this car number fires, the controller's notifySubmit is called
        // directly.
        disableText.setOnDisableListener(inspectionInfo == null ? "" : inspectionInfo.carno,
                SubscribeController.getInstance()::notifySubmit);
        String text = "<font color='#4F91F3'>1个工作日</font>极速办理，资料回寄<font color='#4F91F3'>全国包邮</font>";
        tipView.setText(Html.fromHtml(text));

        typeView.setOnClickListener(view -> onHelpIconClick(view));

        // The price is shown only when the amount is non-empty and not "0". For example, "99"
        // displays "¥99", while "" or "0" shows the not-supported text instead.
        if(inspectionInfo != null && !TextUtils.isEmpty(inspectionInfo.inspection_seal_money)
                &&!TextUtils.equals("0",inspectionInfo.inspection_seal_money)){
            serviceMoneyView.setText(String.format("¥%s", inspectionInfo.inspection_seal_money));
        }else {
            serviceMoneyView.setText("该车牌暂不支持年检");
        }
        preferentialView.setOnPreferentialSelectedListener(preferential -> onPreferentialSelected(preferential));
        // An empty amount leaves price at 0, and "120.5" parses to 120.5. A non-numeric amount
        // finishes the host activity, but price stays 0 and the bind below still runs with 0.
        double price = 0 ;
        try {
            if(!TextUtils.isEmpty(inspectionInfo.inspection_seal_money))
                price = Double.parseDouble(inspectionInfo.inspection_seal_money);
        }catch (NumberFormatException e){
            getActivity().finish();
            e.printStackTrace();
        }
        preferentialView.bind(46, 13, price, null, 1);
        rootView.findViewById(R.id.tv_intro_example).setOnClickListener(view -> onExampleClick(view));
    }

    private void onHelpIconClick(View view) {
        Analytics.onEvent(view.getContext(), "708_nianjian3.0", "获取到用户的行驶证注册日期_免检盖章_免检盖章边上的问号点击");
        showDialog();
    }

    private void onPreferentialSelected(PaymentSummary preferential) {
        selectedPreferential = preferential;
        applyPreferential();
    }

    private void onExampleClick(View view) {
        Analytics.onEvent(view.getContext(), "708_nianjian3.0", "免检盖章需邮寄资料问号总点击");
        IntroDialog dialog = new IntroDialog(getContext(), 2, inspectionInfo);
        dialog.show();
    }

    public void applyPreferential() {
        SubscribeController.getInstance().notifyFlagChanged(true);
        SubscribeController.getInstance().notifyPreferentialChanged(selectedPreferential);
    }

    /**
     * Runs for every ActionUtil posted while registered, which lasts from the first onCreateView
     * to onDestroy.
     */
    @Subscribe
    public void payComplete(ActionUtil event){
        paymentChannelsView.openChannelDetail();
    }


    /**
     * The dialog is built lazily once and reused on later taps. Its content text comes from
     * inspection_text. The isAdded check prevents showing the same dialog fragment twice on
     * repeated taps.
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
     * The confirm button dismisses with dismissAllowingStateLoss, so it does not throw if the
     * activity state was already saved. The detail click below does the same.
     */
    private void onDialogConfirm(DialogInterface dialog, int which) {
        this.dialog.dismissAllowingStateLoss();
    }

    private void onDialogDetailClick(View view) {
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

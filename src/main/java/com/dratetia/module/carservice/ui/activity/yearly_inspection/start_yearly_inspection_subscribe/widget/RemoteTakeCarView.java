/*
 * Entry card for the pick-up-and-inspect option. It shows an apply button, whose text and target
 * can come from the order info, together with a tip, or shows a no-service group instead.
 * setDataToView must run before updateVisibility, which reads the stored order info.
 */
package com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.InspectionOrderInfo;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.yearly_inspection_remote_take_car.CarServiceTakeCarRemoteInspectionActivity;
import cn.branonex.analytics.Analytics;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

/**
 * 取车验车办理入口View
 */
public class RemoteTakeCarView extends LinearLayout {
    private Button applyButton;
    private InspectionOrderInfo subscribeInfo;
    private TextView tipText;
    private Group noServiceGroup;

    public RemoteTakeCarView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.clcs_widget_inspection_start_remote_take_car, this, true);
        applyButton = findViewById(R.id.btn_apply);
        tipText = findViewById(R.id.tv_tip);
        noServiceGroup = findViewById(R.id.no_service_group);

        tipText.setText(Html.fromHtml("<font color='#4F91F3'>3 小时</font>极速办理"));
    }

    /**
     * The button keeps its layout text unless the order info carries a non-empty button text.
     */
    public void setDataToView(InspectionOrderInfo subscribeInfo) {
        this.subscribeInfo = subscribeInfo;


        if (subscribeInfo.button != null && !TextUtils.isEmpty(subscribeInfo.button.text)) {
            applyButton.setText(subscribeInfo.button.text);
        }

        applyButton.setOnClickListener(v -> onApplyClick(subscribeInfo, v));
    }

    /**
     * A non-empty button link is opened through the courier's app client, and nothing happens if
     * that module is missing. Without a link, the click is logged and the remote inspection
     * activity starts for the order's car number.
     */
    private void onApplyClick(InspectionOrderInfo subscribeInfo, View v) {
        if (subscribeInfo.button != null && !TextUtils.isEmpty(subscribeInfo.button.link)) {
            AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
            if (client != null) {
                client.openUrl(getContext(), subscribeInfo.button.link, "");
            }
        } else {
            Analytics.logEvent(v.getContext(), "708_nianjian3.0", "上线验车_取车验车_立即办理总点击");
            CarServiceTakeCarRemoteInspectionActivity.startByCarNumber(v.getContext(), subscribeInfo.carno);
        }

    }

    /**
     * Only the exact string "1" counts as open. Null or any other value shows the no-service group
     * and hides the button and the tip.
     */
    public void updateVisibility() {
        if (TextUtils.equals(subscribeInfo.is_open_inspectCar, "1")) {
            noServiceGroup.setVisibility(GONE);
            applyButton.setVisibility(VISIBLE);
            tipText.setVisibility(VISIBLE);
        } else {
            noServiceGroup.setVisibility(VISIBLE);
            applyButton.setVisibility(GONE);
            tipText.setVisibility(GONE);
        }
    }
}

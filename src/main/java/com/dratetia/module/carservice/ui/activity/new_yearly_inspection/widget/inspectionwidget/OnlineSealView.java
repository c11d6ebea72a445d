/*
 * Shows the online-seal panel for an inspection order. The constructor inflates the layout and
 * keeps a disable text, its intro text and a tiled pay view. setPayCardView hands the pay card to
 * the tiled view. bindData wires the disable text to the car number and sets the visibility of the
 * disable text and its intro from the order. When the disable text reports success, the panel logs
 * an analytics event and runs the refresh callback the caller supplied.
 */
package com.dratetia.module.carservice.ui.activity.new_yearly_inspection.widget.inspectionwidget;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.InspectionOrderInfo;
import com.dratetia.module.carservice.ui.activity.new_yearly_inspection.widget.InspectionPayCardView;
import cn.branonex.analytics.Analytics;
import com.dratetia.module.carservice.widget.DisableInspectionTextView;
import com.dratetia.module.carservice.widget.pay.TiledPayView;

public final class OnlineSealView extends FrameLayout {

    /**
     * Null until setPayCardView is called; the getter returns the card last set.
     */
    private InspectionPayCardView payCardView;

    private DisableInspectionTextView disableTextView;

    private TextView disableIntroView;

    private final TiledPayView tiledPayView;

    public final InspectionPayCardView getPayCardView() {
        return this.payCardView;
    }

    /**
     * The field and the tiled pay view get the same card, so they stay in step.
     */
    public final void setPayCardView(InspectionPayCardView payCardView) {
        this.payCardView = payCardView;
        this.tiledPayView.setPayCardView(payCardView);
    }

    public OnlineSealView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.clcs_widget_inspection_onlineseal,
                        (ViewGroup) this,
                        true);
        View findViewById = findViewById(R.id.clcs_dis_text);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.clcs_dis_text)");
        this.disableTextView = (DisableInspectionTextView) findViewById;
        View findViewById2 = findViewById(R.id.tv_dis_intro);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.tv_dis_intro)");
        this.disableIntroView = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.clcs_inspection_online_seal_tiled);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.clcs_i…ection_online_seal_tiled)");
        this.tiledPayView = (TiledPayView) findViewById3;
    }

    /**
     * The refresh callback must not be null, but the order may be.
     */
    public final void bindData(InspectionOrderInfo inspectionOrderInfo,
            Function0<Unit> function0) {
        Intrinsics.checkNotNullParameter(function0, "refreshCallBack");
        DisableInspectionTextView disableTextView = this.disableTextView;
        String carno;
        // A null order gives an empty car number and the listener is still installed. The
        // visibility and pay data below are then left as they were.
        if (inspectionOrderInfo == null) {
            carno = "";
        } else {
            carno = inspectionOrderInfo.carno;
        }
        disableTextView.setOnDisableListener(carno, new DisableInspectionTextView.SuccessCallback() {
            @Override
            public final void success() {
                Analytics.logEvent(getContext(), "2020_nianjian4.0", "我已办理点击_弹框_点击确定");
                function0.invoke();
            }
        });
        if (inspectionOrderInfo != null) {
            // isShowEx true hides both the disable text and its intro; false shows both.
            disableTextView.setVisibility(!inspectionOrderInfo.isShowEx ? View.VISIBLE : View.GONE);
            this.disableIntroView.setVisibility(!inspectionOrderInfo.isShowEx ? View.VISIBLE : View.GONE);
            this.tiledPayView.setDataToView(inspectionOrderInfo);
        }
    }
}

/*
 * Binds an inspection order to the remote take-car panel. The constructor inflates the layout and
 * keeps an intro text, a disable text and the disable intro. bindData picks the intro by
 * inspection type and wires the disable text to the car number. On success it logs an event and
 * runs the caller's refresh callback. Both disable views are shown or hidden from isShowEx.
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
import cn.branonex.analytics.Analytics;
import com.dratetia.module.carservice.widget.DisableInspectionTextView;

public final class RemoteTakeCarView extends FrameLayout {

    private final TextView introTextView;

    private final DisableInspectionTextView disableTextView;

    private final TextView disableIntroView;

    public RemoteTakeCarView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(getContext())
                .inflate(R.layout.clcs_widget_inspection_remote_takecar, (ViewGroup) this,
                        true);
        View findViewById = findViewById(R.id.tv_text_intro);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tv_text_intro)");
        this.introTextView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.rtc_dis_text);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.rtc_dis_text)");
        this.disableTextView = (DisableInspectionTextView) findViewById2;
        View findViewById3 = findViewById(R.id.rtc_dis_intro);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.rtc_dis_intro)");
        this.disableIntroView = (TextView) findViewById3;
    }

    /**
     * The refresh callback is checked first; a null order then returns at once and changes
     * nothing.
     */
    public final void bindData(InspectionOrderInfo inspectionOrderInfo,
            final Function0<Unit> function0) {
        Intrinsics.checkNotNullParameter(function0, "refreshCallBack");
        if (inspectionOrderInfo == null) {
            return;
        }

        // Type "0" hides the intro, and "1" and "2" set fixed text. Only "0" changes visibility,
        // so null or other values leave the intro as it was.
        String inspectionType = inspectionOrderInfo.inspection_type;
        if (inspectionType != null) {
            switch (inspectionType) {
                case "0":
                    introTextView.setVisibility(View.GONE);
                    break;
                case "1":
                    introTextView.setText("免检盖章");
                    break;
                case "2":
                    introTextView.setText("上线验车");
                    break;
            }
        }
        // The car number is passed unchanged, so it may be null here.
        disableTextView.setOnDisableListener(inspectionOrderInfo.carno, new DisableInspectionTextView.SuccessCallback() {
            @Override
            public final void success() {
                Analytics.logEvent(getContext(), "2020_nianjian4.0", "我已办理点击_弹框_点击确定");
                function0.invoke();
            }
        });
        // The value 8 is View.GONE, so isShowEx true hides both disable views.
        this.disableTextView.setVisibility(!inspectionOrderInfo.isShowEx ? View.VISIBLE : 8);
        this.disableIntroView.setVisibility(!inspectionOrderInfo.isShowEx ? View.VISIBLE : 8);
    }

}

/*
 * Renders one yearly-inspection order as a card with a main line, an optional sub line, a
 * customer-service entry and one action button. renderCard chooses the texts, the enabled state
 * and the click behaviour from the order's appointment flag and inspection type. The click can
 * open the reminder settings, flip the order back and notify the caller, open a link with the
 * car's details attached, or open the remote pickup screen. renderCard stores the order in
 * carData, and setData reads it to fill in texts and a click handler, but only for the payable
 * state. Because of that, renderCard must run before setData.
 */
package com.dratetia.module.carservice.ui.activity.new_yearly_inspection.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.InspectionOrderInfo;
import com.dratetia.module.carservice.share.ServiceType;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.CLCSRemindSettingActivity;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.CarServiceInspectionStartActivity;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.yearly_inspection_remote_take_car.CarServiceTakeCarRemoteInspectionActivity;
import cn.branonex.analytics.Analytics;
import com.dratetia.module.carservice.util.ServiceViewBinder;
import com.dratetia.module.carservice.widget.CustomerServiceTextView;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.http.GsonProvider;

import java.util.HashMap;
import java.util.Map;

public final class InspectionPayCardView extends FrameLayout {
    private final CustomerServiceTextView csView;
    private final TextView mainContentView;
    private final TextView subContentView;
    private final TextView goView;
    /**
     * Last non-null order given to renderCard. It stays null until the first such call, and
     * setData does nothing while it is null.
     */
    private InspectionOrderInfo carData;

    /**
     * Each constructor inflates the same layout into this view with attachToRoot set to true, so
     * findViewById can then find the child views. Because the fields are final, every constructor
     * repeats the same lookups.
     */
    public InspectionPayCardView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.clcs_widget_inspection_pay_card, this, true);
        this.csView = (CustomerServiceTextView) findViewById(R.id.cs_view);
        this.mainContentView = (TextView) findViewById(R.id.tv_main_content);
        this.subContentView = (TextView) findViewById(R.id.tv_sub_content);
        this.goView = (TextView) findViewById(R.id.tv_go);
    }

    public InspectionPayCardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(getContext()).inflate(R.layout.clcs_widget_inspection_pay_card, this, true);
        this.csView = (CustomerServiceTextView) findViewById(R.id.cs_view);
        this.mainContentView = (TextView) findViewById(R.id.tv_main_content);
        this.subContentView = (TextView) findViewById(R.id.tv_sub_content);
        this.goView = (TextView) findViewById(R.id.tv_go);
    }

    public InspectionPayCardView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.clcs_widget_inspection_pay_card, this, true);
        this.csView = (CustomerServiceTextView) findViewById(R.id.cs_view);
        this.mainContentView = (TextView) findViewById(R.id.tv_main_content);
        this.subContentView = (TextView) findViewById(R.id.tv_sub_content);
        this.goView = (TextView) findViewById(R.id.tv_go);
    }

    /**
     * Exposes the action button so callers can read or adjust it after rendering.
     */
    public final TextView getGoView() {
        return this.goView;
    }

    /**
     * A null order returns at once, leaving the views and carData exactly as they were. notifyData
     * is only invoked from the appointment branch's type "1" click, and carNumber is only read by
     * the link click in the non-appointment type "2" case.
     */
    public final void renderCard(final String carNumber, final InspectionOrderInfo inspectionOrderInfo, final Function0<Unit> notifyData) {
        if (inspectionOrderInfo == null) {
            return;
        }
        this.carData = inspectionOrderInfo;
        // Visibility, texts, enabled state and listener are all reset before branching. Without
        // this, a reused card would keep the previous order's disabled button or old click
        // handler.
        this.subContentView.setVisibility(View.GONE);
        this.mainContentView.setVisibility(View.VISIBLE);
        this.mainContentView.setText("");
        this.goView.setText("");
        this.goView.setEnabled(true);
        this.goView.setOnClickListener(null);
        // The customer-service entry is bound before any branching, so it is set up even when the
        // type is null or unknown.
        ServiceViewBinder.bindTextView(this.csView, ServiceType.CheWu, inspectionOrderInfo.carno, "2020_nianjian4.0", "客服总点击");
        // Only the exact string "1" selects the appointment branch. Null and every other value
        // take the non-appointment branch.
        if (TextUtils.equals("1", inspectionOrderInfo.is_appointment)) {
            String inspectionType = inspectionOrderInfo.inspection_type;
            // A null type returns with the card blank and the button still enabled, with no
            // listener attached.
            if (inspectionType == null) {
                return;
            }
            // The switch on hashCode is confirmed by equals. A one-character string hashes to its
            // char code, so "0", "1" and "2" map to 48, 49 and 50. Any other type reaches default
            // and leaves the card blank with an enabled button that has no listener.
            switch (inspectionType.hashCode()) {
                case 48:
                    if (inspectionType.equals("0")) {
                        this.mainContentView.setText("无行驶证注册日期");
                        this.goView.setText("立即补充");
                        this.goView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                CLCSRemindSettingActivity.Companion companion = CLCSRemindSettingActivity.Companion;
                                Context context = InspectionPayCardView.this.getContext();
                                companion.start(context, "0", inspectionOrderInfo.carno, "立即补充");
                            }
                        });
                        return;
                    }
                    // A different string with the same hash fails the equals check and also
                    // returns with the card blank.
                    return;
                case 49:
                    if (inspectionType.equals("1")) {
                        this.mainContentView.setText("您尚未进行年检？");
                        this.goView.setText("立即补办");
                        // Logged when this button is clicked.
                        this.goView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                Analytics.logEvent(InspectionPayCardView.this.getContext(), "2020_nianjian4.0", "有注册日期_免检盖章_不可办理_立即补办点击");
                                // The click changes the shared order object in place: it sets
                                // is_appointment to "0" and turns isShowEx on, then calls
                                // notifyData. If the caller re-renders through that callback, the
                                // order now takes the non-appointment branch.
                                inspectionOrderInfo.is_appointment = "0";
                                inspectionOrderInfo.isShowEx = true;
                                notifyData.invoke();
                            }
                        });
                        return;
                    }
                    return;
                case 50:
                    if (inspectionType.equals("2")) {
                        this.mainContentView.setText("未到办理时间");
                        TextView textView4 = this.goView;
                        // Not-yet-due case: the button is disabled and gets no listener here.
                        textView4.setEnabled(false);
                        this.goView.setText("立即补办");
                        return;
                    }
                    return;
                default:
                    return;
            }
        } else {
            this.subContentView.setVisibility(View.GONE);
            String inspectionType = inspectionOrderInfo.inspection_type;
            if (inspectionType == null) {
                return;
            }
            // Set to 1 when the server-supplied button text is missing or empty, in which case the
            // default label is used.
            int noButton = 0;
            switch (inspectionType.hashCode()) {
                case 48:
                    if (inspectionType.equals("0")) {
                        this.mainContentView.setText("无行驶证注册日期");
                        this.goView.setText("立即补充");
                        this.goView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                CLCSRemindSettingActivity.Companion companion = CLCSRemindSettingActivity.Companion;
                                Context context = InspectionPayCardView.this.getContext();
                                companion.start(context, "0", inspectionOrderInfo.carno, "立即补充");
                            }
                        });
                        return;
                    }
                    return;
                case 49:
                    if (inspectionType.equals("1")) {
                        String sealMoney = inspectionOrderInfo.inspection_seal_money;
                        // A seal fee that is null, blank or exactly "0" means the service cannot
                        // be done, so the button is disabled. The comparison is on strings, so
                        // "0.00" is not equal to "0" and goes on to the pay path.
                        if ((sealMoney == null || StringsKt.isBlank((CharSequence) sealMoney)) || Intrinsics.areEqual((Object) inspectionOrderInfo.inspection_seal_money, (Object) "0")) {
                            this.mainContentView.setText("暂不能办理该业务");
                            this.goView.setEnabled(false);
                            this.goView.setText("立即办理");
                            return;
                        }
                        // In the payable case only the button label is set here. The main text
                        // stays empty and there is no listener until setData supplies both.
                        this.goView.setText("立即支付");
                        return;
                    }
                    return;
                case 50:
                    if (inspectionType.equals("2")) {
                        // Only an exact "0" disables the service for the city. Null or any other
                        // value carries on to the normal handling.
                        if (Intrinsics.areEqual((Object) inspectionOrderInfo.is_open_inspectCar, (Object) "0")) {
                            this.mainContentView.setText("当前城市无此服务");
                            this.goView.setEnabled(false);
                            this.goView.setText("立即办理");
                            return;
                        }
                        InspectionOrderInfo.InspectionLink button = inspectionOrderInfo.button;
                        CharSequence charSequence = button != null ? button.intro : null;
                        // The button's intro is used as the main text when it is non-empty.
                        // Otherwise a fixed default is shown, which also covers a null button.
                        if ((charSequence == null || charSequence.length() == 0 ? 1 : 0) == 0) {
                            TextView textView8 = this.mainContentView;
                            InspectionOrderInfo.InspectionLink button2 = inspectionOrderInfo.button;
                            textView8.setText(button2.intro);
                        } else {
                            this.mainContentView.setText("3小时极速办理");
                        }
                        InspectionOrderInfo.InspectionLink button3 = inspectionOrderInfo.button;
                        CharSequence charSequence2 = button3 != null ? button3.text : null;
                        if (charSequence2 == null || charSequence2.length() == 0) {
                            noButton = 1;
                        }
                        if (noButton == 0) {
                            TextView textView9 = this.goView;
                            InspectionOrderInfo.InspectionLink button4 = inspectionOrderInfo.button;
                            textView9.setText(button4.text);
                        } else {
                            this.goView.setText("立即办理");
                        }
                        // On click, a non-empty link is opened through the courier client with the
                        // car's details attached. Otherwise, including when button is null, the
                        // remote pickup screen is opened for the order's car number.
                        this.goView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                if (inspectionOrderInfo.button != null
                                        && !TextUtils.isEmpty(inspectionOrderInfo.button.link)) {
                                    AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
                                    HashMap<String, String> businessParams = new HashMap<>();
                                    // Car info is looked up by the carNumber argument, not by the
                                    // order's carno. A missing entry or missing key becomes an
                                    // empty string, so ecode, vcode and car_type are always
                                    // present in the JSON.
                                    Map<String, String> carInfo = (Map) client.getBisCarInfo().get(carNumber);
                                    businessParams.put("carno", carNumber);
                                    String ecode = carInfo != null ? carInfo.get("ecode") : null;
                                    if (ecode == null) {
                                        ecode = "";
                                    }
                                    businessParams.put("ecode", ecode);
                                    String vcode = carInfo != null ? carInfo.get("vcode") : null;
                                    if (vcode == null) {
                                        vcode = "";
                                    }
                                    businessParams.put("vcode", vcode);
                                    // Both dates go through the start activity's formatter before
                                    // being added under createdate and expiredate.
                                    businessParams.put("createdate", CarServiceInspectionStartActivity.formatDate(inspectionOrderInfo.registdate));
                                    businessParams.put("expiredate", CarServiceInspectionStartActivity.formatDate(inspectionOrderInfo.expiredate));
                                    String carType = carInfo != null ? carInfo.get("type") : null;
                                    if (carType == null) {
                                        carType = "";
                                    }
                                    businessParams.put("car_type", carType);
                                    // Append the car info as businessJson unless the link already carries it
                                    String link = inspectionOrderInfo.button.link;
                                    // The match is case-sensitive. If the link already contains
                                    // businessJson, link becomes null and the original link is
                                    // opened unchanged, so the parameter is never added twice.
                                    if (StringsKt.contains(link, "businessJson", false)) {
                                        link = null;
                                    }
                                    String url;
                                    if (link != null) {
                                        // The separator depends on whether the link already has a
                                        // query. For example, "page?a=1" becomes
                                        // "page?a=1&businessJson=…" and "page" becomes
                                        // "page?businessJson=…". Uri.encode percent-encodes the
                                        // JSON so its braces and quotes survive as one query
                                        // value.
                                        url = new StringBuilder(link).append(link.contains("?") ? "&" : "?").append("businessJson=")
                                                .append(Uri.encode(GsonProvider.getGson().toJson(businessParams))).toString();
                                    } else {
                                        url = inspectionOrderInfo.button.link;
                                    }
                                    client.openUrl(InspectionPayCardView.this.getContext(), url, "");
                                    return;
                                }
                                // This fallback is also taken when the button exists but its link
                                // is empty.
                                CarServiceTakeCarRemoteInspectionActivity.startByCarNumber(InspectionPayCardView.this.getContext(),
                                        inspectionOrderInfo.carno);
                            }
                        });
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Changes the card only when carData is the payable state from renderCard: is_appointment
     * exactly "0", type "1", and a seal fee that is neither blank nor "0". Otherwise the call is
     * silently ignored. renderCard treats any value other than "1" as non-appointment, but this
     * check needs exactly "0". A later renderCard clears the listener set here.
     */
    public final void setData(String mainText, String subText, final Function1<? super View, Unit> onGoClick) {
        InspectionOrderInfo inspectionOrderInfo = this.carData;
        if (inspectionOrderInfo != null) {
            if (Intrinsics.areEqual((Object) inspectionOrderInfo.is_appointment, (Object) "0")) {
                InspectionOrderInfo inspectionOrderInfo2 = this.carData;
                if (Intrinsics.areEqual((Object) inspectionOrderInfo2.inspection_type, (Object) "1")) {
                    InspectionOrderInfo inspectionOrderInfo3 = this.carData;
                    CharSequence charSequence = inspectionOrderInfo3.inspection_seal_money;
                    // Set to 1 when the seal fee is null or only whitespace, which leaves the card
                    // untouched.
                    int blank = 0;
                    if (charSequence == null || StringsKt.isBlank(charSequence)) {
                        blank = 1;
                    }
                    if (blank == 0) {
                        InspectionOrderInfo inspectionOrderInfo4 = this.carData;
                        if (!Intrinsics.areEqual((Object) inspectionOrderInfo4.inspection_seal_money, (Object) "0")) {
                            TextView textView = this.mainContentView;
                            // A null or empty text hides its view. For example, a sub text of ""
                            // makes the sub line GONE, but setText still runs with it.
                            textView.setVisibility(!(mainText == null || mainText.length() == 0) ? View.VISIBLE : View.GONE);
                            this.subContentView.setVisibility(!(subText == null || subText.length() == 0) ? View.VISIBLE : View.GONE);
                            this.mainContentView.setText(mainText);
                            this.subContentView.setText(subText);
                            // The listener passes the clicked view straight to onGoClick. Nothing
                            // here re-enables the button, which renderCard already left enabled
                            // for this state.
                            this.goView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    onGoClick.invoke(view);
                                }
                            });
                        }
                    }
                }
            }
        }
    }
}

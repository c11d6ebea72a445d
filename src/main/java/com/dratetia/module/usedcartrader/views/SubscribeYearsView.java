/*
 * A year-range picker row: the RangeSelectWidget's callback turns the dragged ends into whole
 * years. It shows them as a number plus a unit word in two TextViews, and it stores them as the
 * text codes lowCd and bigCd, where null marks an open side. setData works the other way, parsing
 * a stored "low-high" value into positions on the widget. getData reads the two codes back and
 * hands a NormalRange keyed "age" to the listener from setRangeListener, so that listener must be
 * set first or the call does nothing.
 */
package com.dratetia.module.usedcartrader.views;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.NormalRange;
import com.dratetia.module.usedcartrader.model.SubscribeKeyValueBean;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class SubscribeYearsView extends LinearLayout {

    public View mView;
    public TextView yearTextView;
    public TextView messageTextView;
    public RangeSelectWidget rangeView;
    /**
     * Whole-year text of the lower end, or null when the lower side is open; bigCd works the same
     * way for the upper end. Only the range callback and the public setters write either field.
     */
    private String lowCd;
    private String bigCd;

    private OnRangeChangeListener rangeListener;

    public final View getMView() {
        return mView;
    }

    public final void setMView(View view) {
        this.mView = view;
    }

    public final TextView getYearTextView() {
        return yearTextView;
    }

    public final void setYearTextView(TextView textView) {
        this.yearTextView = textView;
    }

    public final TextView getMessageTextView() {
        return messageTextView;
    }

    public final void setMessageTextView(TextView textView) {
        this.messageTextView = textView;
    }

    public final RangeSelectWidget getRangeView() {
        return rangeView;
    }

    public final void setRangeView(RangeSelectWidget rangeSelectWidget) {
        this.rangeView = rangeSelectWidget;
    }

    public final String getLowCd(){
        return lowCd;
    }

    public final void setLowCd(String lowCd){
        this.lowCd = lowCd;
    }

    public final String getBigCd(){
        return bigCd;
    }

    public final void setBigCd(String bigCd){
        this.bigCd = bigCd;
    }
    public SubscribeYearsView(Context context) {
        this(context, null);
    }

    public SubscribeYearsView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Every constructor ends here, so initView runs exactly once per instance, after the
     * LinearLayout is set up.
     */
    public SubscribeYearsView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    private void initView() {
        // With attachToRoot true, the layout's children are added to this view and inflate returns
        // this view itself, so mView is the same object as this.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.cluct_subscribe_year_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(cont…be_year_view, this, true)");
        mView = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        // Each id lookup fails at once with an exception if the id is missing from the layout,
        // instead of leaving a null field for later.
        View findViewById = inflate.findViewById(R.id.number);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "mView.findViewById(R.id.number)");
        yearTextView = (TextView) findViewById;
        View view = mView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        View findViewById2 = view.findViewById(R.id.message);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "mView.findViewById(R.id.message)");
        messageTextView = (TextView) findViewById2;
        View view2 = mView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        View findViewById3 = view2.findViewById(R.id.year_range);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "mView.findViewById(R.id.year_range)");
        RangeSelectWidget rangeSelectWidget = (RangeSelectWidget) findViewById3;
        rangeView = rangeSelectWidget;
        if (rangeSelectWidget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rangeView");
        }
        rangeSelectWidget.setOnRangeListener(new RangeSelectWidget.OnRangeListener() {

            // Both ends are rounded to whole years with "%.0f" and then compared as text. A lower
            // end of 0 or an upper end of 12 means that side is open. Branch order matters: the
            // full range and equal ends are tested before the one-sided cases. Locale.US keeps the
            // digits ASCII whatever the device locale.
            @Override
            public void onRangeChanged(float rangeFractionLow, float rangeFractionHigh) {
                StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
                // Example: ends of 2.4 and 7.6 become "2" and "8". Java's %f rounds half up, so an
                // upper end of 11.5 already reads as "12" and opens the upper side.
                String format = java.lang.String.format(Locale.US, "%.0f", Arrays.copyOf(new Object[]{Float.valueOf(rangeFractionLow)}, 1));
                Intrinsics.checkExpressionValueIsNotNull((Object) format, "java.lang.String.format(format, *args)");
                StringCompanionObject stringCompanionObject2 = StringCompanionObject.INSTANCE;
                String format2 = java.lang.String.format(Locale.US, "%.0f", Arrays.copyOf(new Object[]{Float.valueOf(rangeFractionHigh)}, 1));
                Intrinsics.checkExpressionValueIsNotNull((Object) format2, "java.lang.String.format(format, *args)");
                // Ends of 0 and 12 cover the whole span, so the number is blanked and both codes
                // are cleared.
                if (Intrinsics.areEqual((Object) format2, (Object) "12") && Intrinsics.areEqual((Object) format, (Object) "0")) {
                    SubscribeYearsView.this.getYearTextView().setText("");
                    SubscribeYearsView.this.getMessageTextView().setText("不限");
                    setLowCd(null);
                    setBigCd(null);
                } else if (Intrinsics.areEqual((Object) format2, (Object) "0") && Intrinsics.areEqual((Object) format, (Object) "0")) {
                    // 0 to 0 clears the number and both codes, and reads as unlimited.
                    SubscribeYearsView.this.getYearTextView().setText("");
                    SubscribeYearsView.this.getMessageTextView().setText("不限");
                    setLowCd(null);
                    setBigCd(null);

                } else if (Intrinsics.areEqual((Object) format2, (Object) format)) {
                    // Equal ends such as 5 and 5 mean one exact age, with both codes set to it. A
                    // range of 12 to 12 also lands here, so it shows as a single age rather than
                    // as an open upper side.
                    SubscribeYearsView.this.getYearTextView().setText(format);
                    SubscribeYearsView.this.getMessageTextView().setText("年");
                    setLowCd(format);
                    setBigCd(format);

                } else if (Intrinsics.areEqual((Object) format2, (Object) "12") && !Intrinsics.areEqual((Object) format, (Object) "12")) {
                    // An upper end of 12 with any other lower end is open above. For example, 4 to
                    // 12 shows "4" with "年以上", sets lowCd to "4" and leaves bigCd null.
                    SubscribeYearsView.this.getYearTextView().setText(format);
                    SubscribeYearsView.this.getMessageTextView().setText("年以上");
                    setLowCd(format);
                    setBigCd(null);

                } else if (!Intrinsics.areEqual((Object) format, (Object) "0") || Intrinsics.areEqual((Object) format2, (Object) "12")) {
                    // A closed range whose lower end is above 0, such as 2 to 8, shows "2-8" and
                    // stores both codes.
                    SubscribeYearsView.this.getYearTextView().setText(format + "-" + format2);
                    SubscribeYearsView.this.getMessageTextView().setText("年");
                    setLowCd(format);
                    setBigCd(format2);
                } else {
                    // What remains is a lower end of 0 with an upper end that is neither 0 nor 12,
                    // such as 0 to 5, shown as "5" with "年以下". lowCd keeps the string "0" rather
                    // than null, so getData later reports this range as "0-5".
                    SubscribeYearsView.this.getYearTextView().setText(format2);
                    SubscribeYearsView.this.getMessageTextView().setText("年以下");
                    setLowCd(format);
                    setBigCd(format2);
                }
            }
        });
    }

    /**
     * Years map onto the widget by dividing by 12, and a blank side stands for the open end. "3-8"
     * gives fractions 0.25 and about 0.667, "-5" gives 0 and 5 years, and "5-" gives 5 and 12
     * years. A null value or one without a dash changes nothing, extra parts after the second are
     * ignored, and a non-numeric part throws NumberFormatException.
     */
    public final void setData(SubscribeKeyValueBean subscribeKeyValueBean) {
        Intrinsics.checkParameterIsNotNull(subscribeKeyValueBean, "data");
        String value = subscribeKeyValueBean.getValue();
        List<String> parts = value != null ? StringsKt.split(value, new String[]{"-"}, false, 0) : null;
        if (parts != null) {
            if ((parts.size() > 1 ? 1 : null) != null) {
                int parseInt = StringsKt.isBlank(parts.get(0)) ? 0 : Integer.parseInt(parts.get(0));
                int parseInt2 = StringsKt.isBlank(parts.get(1)) ? 12 : Integer.parseInt(parts.get(1));
                RangeSelectWidget rangeSelectWidget = rangeView;
                if (rangeSelectWidget == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rangeView");
                }
                rangeSelectWidget.setRangeFraction(((float) parseInt) / 12.0f, ((float) parseInt2) / 12.0f);
            }
        }
    }

    /**
     * Returns nothing: it pushes the current codes to the listener as a NormalRange holding a
     * display text and a code string.
     */
    public final void getData() {
        NormalRange normalRange;
        OnRangeChangeListener onRangeChangeListener = rangeListener;
        if (onRangeChangeListener != null) {
            if (lowCd == null && bigCd == null) {
                normalRange = new NormalRange("age", "", "");
            } else if (lowCd != null && bigCd == null) {
                // Open above: a lowCd of 4 gives "4年以上" and the code "4-", which setData reads
                // back as 4 to 12.
                normalRange = new NormalRange("age", lowCd + "年以上", lowCd + '-');
            } else if (!(lowCd == null || bigCd == null)) {
                // Both set: 2 and 8 give "2-8年" and the code "2-8".
                normalRange = new NormalRange("age", lowCd + '-' + bigCd + "年", lowCd + '-' + bigCd);
            } else {
                // Reached only when lowCd is null and bigCd is set. The range callback never
                // leaves that pair, so only direct setter calls can, and the listener is then not
                // called.
                return;
            }
            onRangeChangeListener.onRangeChanged(normalRange);
        }
    }

    public interface OnRangeChangeListener {
        void onRangeChanged(NormalRange normalRange);
    }

    public final void setRangeListener(OnRangeChangeListener onRangeChangeListener) {
        Intrinsics.checkParameterIsNotNull(onRangeChangeListener, "lis");
        this.rangeListener = onRangeChangeListener;
    }
}

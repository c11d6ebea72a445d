/*
 * Price range picker on a 0–60 scale in whole 万. It inflates its layout, finds a number label, a
 * unit label and a RangeSelectWidget, and turns each drag into display text and two bound strings,
 * lowCd and bigCd. setData turns a stored "low-high" string into slider fractions. getData reads
 * the bounds and sends them to the RangeDataListener as a NormalRange keyed "price". Both bound
 * fields are written by the drag callback and setters and read by getData, so getData reports the
 * latest drag. Before any drag or setter call, both are null and getData sends empty strings.
 */
package com.dratetia.module.usedcartrader.views;

import kotlin.jvm.internal.Intrinsics;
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

public final class SubscribePriceView extends LinearLayout {
    //监听回调
    private RangeDataListener listener;

    /**
     * This and the other view getters throw Kotlin's UninitializedPropertyAccessException on a
     * null field instead of returning null.
     */
    public final View getMView() {
        View view = this.mView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        return view;
    }

    /**
     * View setters refuse null, so the getters' guard only fires if a public field is set to null
     * directly.
     */
    public final void setMView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.mView = view;
    }

    public final TextView getYearTextView() {
        TextView textView = this.yearTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yearTextView");
        }
        return textView;
    }

    public final void setYearTextView(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.yearTextView = textView;
    }

    public final TextView getMessageTextView() {
        TextView textView = this.messageTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageTextView");
        }
        return textView;
    }

    public final void setMessageTextView(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.messageTextView = textView;
    }

    public final RangeSelectWidget getRangeView() {
        RangeSelectWidget rangeSelectWidget = this.rangeView;
        if (rangeSelectWidget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rangeView");
        }
        return rangeSelectWidget;
    }

    public final void setRangeView(RangeSelectWidget rangeSelectWidget) {
        Intrinsics.checkParameterIsNotNull(rangeSelectWidget, "<set-?>");
        this.rangeView = rangeSelectWidget;
    }

    /**
     * Lower bound as rounded text, such as "20". It is null only after a 不限 selection; a lower
     * thumb at zero keeps "0".
     */
    private String lowCd;

    public final String getLowCd() {
        return this.lowCd;
    }

    public final void setLowCd(String lowCd) {
        this.lowCd = lowCd;
    }

    /**
     * Upper bound text. It is null after 不限 or when the upper thumb rounds to "60", which getData
     * reports as open-ended.
     */
    private String bigCd;

    public final String getBigCd() {
        return this.bigCd;
    }

    public final void setBigCd(String bigCd) {
        this.bigCd = bigCd;
    }

    /**
     * Callback that receives getData's result, since getData itself returns nothing.
     */
    public interface RangeDataListener {
        void onDataReady(NormalRange rangeBean);
    }

    /**
     * Both shorter constructors end in the three-argument one, so initView always runs.
     */
    public SubscribePriceView(Context context) {
        this(context, null);
    }

    public SubscribePriceView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TextView yearTextView;
    public TextView messageTextView;
    public RangeSelectWidget rangeView;

    public SubscribePriceView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    public View mView;

    private final void initView() {
        // With attachToRoot set to true, the layout's children join this LinearLayout and the
        // returned view is this root, so mView is this view.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.cluct_subscribe_price_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull((Object) inflate, "LayoutInflater.from(cont…e_price_view, this, true)");
        this.mView = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        // A missing id fails the not-null check, and a wrong view type fails the cast, so the
        // layout must provide number, message and price_range with these types.
        View findViewById = inflate.findViewById(R.id.number);
        Intrinsics.checkExpressionValueIsNotNull((Object) findViewById, "mView.findViewById(R.id.number)");
        this.yearTextView = (TextView) findViewById;
        View view = this.mView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        View findViewById2 = view.findViewById(R.id.message);
        Intrinsics.checkExpressionValueIsNotNull((Object) findViewById2, "mView.findViewById(R.id.message)");
        this.messageTextView = (TextView) findViewById2;
        View view2 = this.mView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        View findViewById3 = view2.findViewById(R.id.price_range);
        Intrinsics.checkExpressionValueIsNotNull((Object) findViewById3, "mView.findViewById(R.id.price_range)");
        this.rangeView = (RangeSelectWidget) findViewById3;
        RangeSelectWidget rangeSelectWidget = this.rangeView;
        if (rangeSelectWidget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rangeView");
        }
        // The callback only updates labels and bounds; the listener hears nothing until getData is
        // called.
        rangeSelectWidget.setOnRangeListener(new RangeSelectWidget.OnRangeListener() {
            /**
             * 拖动时返回
             *
             * @param aFloat  小值
             * @param aFloat1 大值
             */
            @Override
            public void onRangeChanged(float aFloat, float aFloat1) {
                // Rounds to whole 万 with "%.0f". A value of 59.6 becomes "60" and so counts as the
                // open end. Locale.US keeps the digits ASCII whatever the device locale.
                String format = String.format(Locale.US, "%.0f", Arrays.copyOf(new Object[]{Float.valueOf(aFloat)}, 1));
                Intrinsics.checkExpressionValueIsNotNull((Object) format, "java.lang.String.format(format, *args)");
                String format2 = String.format(Locale.US, "%.0f", Arrays.copyOf(new Object[]{Float.valueOf(aFloat1)}, 1));
                Intrinsics.checkExpressionValueIsNotNull((Object) format2, "java.lang.String.format(format, *args)");
                // Full span, "0" to "60", means no price filter: 不限 is shown and both bounds are
                // nulled, so getData sends empty strings.
                if (Intrinsics.areEqual((Object) format2, (Object) "60") && Intrinsics.areEqual((Object) format, (Object) "0")) {
                    TextView textView = yearTextView;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("yearTextView");
                    }
                    textView.setText("");
                    TextView textView2 = messageTextView;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("messageTextView");
                    }
                    textView2.setText("不限");
                    String noLimit = null;
                    lowCd = noLimit;
                    bigCd = noLimit;
                } else if (Intrinsics.areEqual((Object) format2, (Object) "0") && Intrinsics.areEqual((Object) format, (Object) "0")) {
                    TextView textView3 = yearTextView;
                    if (textView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("yearTextView");
                    }
                    textView3.setText("");
                    TextView textView12 = messageTextView;
                    if (textView12 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("messageTextView");
                    }
                    textView12.setText("不限");
                    String noLimit = null;
                    lowCd = noLimit;
                    bigCd = noLimit;
                } else if (Intrinsics.areEqual((Object) format2, (Object) format)) {
                    TextView textView4 = yearTextView;
                    if (textView4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("yearTextView");
                    }
                    textView4.setText(format);
                    TextView textView5 = messageTextView;
                    if (textView5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("messageTextView");
                    }
                    textView5.setText("万");
                    lowCd = format;
                    bigCd = format;
                } else {
                    // Upper end at the top of the scale, for example 9.7 and 59.6 rounding to "10"
                    // and "60", shows "10 万以上" and nulls bigCd, so getData sends label "10万以上" and
                    // value "10-".
                    if (Intrinsics.areEqual((Object) format2, (Object) "60") && (!Intrinsics.areEqual((Object) format, (Object) "60"))) {
                        TextView textView6 = yearTextView;
                        if (textView6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("yearTextView");
                        }
                        textView6.setText(format);
                        TextView textView7 = messageTextView;
                        if (textView7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("messageTextView");
                        }
                        textView7.setText("万以上");
                        lowCd = format;
                        bigCd = null;
                        // Each early return skips the general case below; together the branches
                        // pick exactly one label and bound pair.
                        return;
                    }
                    // Lower end at zero, for example "0" and "25", shows "25 万以下" while keeping
                    // lowCd "0", so getData sends "0-25万" rather than an open lower bound.
                    if (Intrinsics.areEqual((Object) format, (Object) "0") && (!Intrinsics.areEqual((Object) format2, (Object) "60"))) {
                        TextView textView8 = yearTextView;
                        if (textView8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("yearTextView");
                        }
                        textView8.setText(format2);
                        TextView textView9 = messageTextView;
                        if (textView9 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("messageTextView");
                        }
                        textView9.setText("万以下");
                        lowCd = format;
                        bigCd = format2;
                        return;
                    }
                    // Remaining case, for example "8" and "30", shows "8-30" followed by 万 and
                    // keeps both bounds.
                    TextView textView10 = yearTextView;
                    if (textView10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("yearTextView");
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(format);
                    sb.append("-");
                    sb.append(format2);
                    textView10.setText(sb.toString());
                    TextView textView11 = messageTextView;
                    if (textView11 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("messageTextView");
                    }
                    textView11.setText("万");
                    lowCd = format;
                    bigCd = format2;
                }
            }
        });
    }

    /**
     * Turns "low-high" into slider fractions of 60, for example "12-30" gives 0.2 and 0.5. A blank
     * side uses the scale end: "12-" gives 12 to 60 and "-30" gives 0 to 30. A null value or one
     * with no "-" leaves the slider alone. Non-numeric parts throw NumberFormatException, and
     * extra parts beyond two are ignored. The bound fields are not written here.
     */
    public final void setData(SubscribeKeyValueBean data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        List list = null;
        String value = data.getValue();
        if (value != null) {
            list = StringsKt.split(value, new String[]{"-"}, false, 0);
        }
        if (list != null && list.size() > 1) {
            int low = 0;
            if (!StringsKt.isBlank((CharSequence) list.get(0))) {
                low = Integer.parseInt((String) list.get(0));
            }
            int high = StringsKt.isBlank((CharSequence) list.get(1)) ? 60 : Integer.parseInt((String) list.get(1));
            RangeSelectWidget rangeSelectWidget = this.rangeView;
            if (rangeSelectWidget == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rangeView");
            }
            // 滑块以60为满量程，换算成比例
            rangeSelectWidget.setRangeFraction(((float) low) / 60.0f, ((float) high) / 60.0f);
        }
    }

    /**
     * Empty strings are sent when both bounds are null. "low-high万" is sent when both are set, and
     * "low万以上" with value "low-" when only lowCd is set. When only bigCd is set, or there is no
     * listener, no call is made.
     */
    public final void getData() {
        RangeDataListener rangeDataListener = this.listener;
        if (rangeDataListener != null) {
            if (this.lowCd == null && this.bigCd == null) {
                rangeDataListener.onDataReady(new NormalRange("price", "", ""));
            } else if (this.lowCd == null || this.bigCd != null) {
                if (this.lowCd != null && this.bigCd != null) {
                    rangeDataListener.onDataReady(new NormalRange("price", this.lowCd + "-" + this.bigCd + "万", this.lowCd + "-" + this.bigCd));
                }
            } else {
                rangeDataListener.onDataReady(new NormalRange("price", this.lowCd + "万以上", this.lowCd + "-"));
            }
        }
    }

    /**
     * @param lis 监听器回调
     */
    public final void setListener(RangeDataListener lis) {
        // A single listener is kept; setting another replaces it, and null is refused.
        Intrinsics.checkParameterIsNotNull(lis, "lis");
        this.listener = lis;
    }
}

/*
 * Price-style range picker on a 0–60 scale in whole 万 that inflates its layout, finds two text
 * views and a RangeSelectWidget, and turns each slider drag into a label plus two bound strings,
 * lowCd and bigCd. setData goes the other way, turning a stored "low-high" string into slider
 * fractions. getData packs the last stored bounds into a NormalRange keyed "mileage" and passes it
 * to the RangeDataListener. The two bound fields are the only state shared by the drag callback
 * and getData, so getData always reflects the latest drag or setter call; both are null before
 * either happens.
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

public final class SubscribeMileageView extends LinearLayout {
    //监听回调
    private RangeDataListener listener;

    /**
     * Same guard as every view getter here: a null field throws Kotlin's
     * UninitializedPropertyAccessException instead of returning null. initView fills all four
     * fields during construction, so they can only be null if reset from outside.
     */
    public final View getMView() {
        View view = this.mView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        return view;
    }

    /**
     * Every view setter rejects null with a Kotlin parameter check, so the getters' guard can only
     * trip if the public field itself is cleared.
     */
    public final void setMView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.mView = view;
    }

    public final TextView getMileageTextView() {
        TextView textView = this.mileageTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mileageTextView");
        }
        return textView;
    }

    public final void setMileageTextView(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.mileageTextView = textView;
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
     * Lower bound as the rounded slider text, such as "3". It is null only after a 不限 selection; a
     * lower thumb at zero still stores "0".
     */
    private String lowCd;

    public final String getLowCd() {
        return this.lowCd;
    }

    public final void setLowCd(String lowCd) {
        this.lowCd = lowCd;
    }

    /**
     * Upper bound text. It is null after 不限 or when the upper thumb rounds to "18", which getData
     * reports as an open-ended range.
     */
    private String bigCd;

    public final String getBigCd() {
        return this.bigCd;
    }

    public final void setBigCd(String bigCd) {
        this.bigCd = bigCd;
    }

    /**
     * The only way getData delivers its result, since getData itself returns nothing.
     */
    public interface RangeDataListener {
        void onDataReady(NormalRange rangeBean);
    }

    /**
     * Both shorter constructors chain down to the three-argument one, so initView runs on every
     * construction path.
     */
    public SubscribeMileageView(Context context) {
        this(context, null);
    }

    public SubscribeMileageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TextView mileageTextView;
    public TextView messageTextView;
    public RangeSelectWidget rangeView;

    public SubscribeMileageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    public View mView;

    private final void initView() {
        // With a root and attachToRoot set to true, inflate adds the layout's children to this
        // LinearLayout and returns that root, so mView is this view.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.cluct_subscribe_mileage_view, this, true);
        Intrinsics.checkExpressionValueIsNotNull((Object) inflate, "LayoutInflater.from(cont…mileage_view, this, true)");
        this.mView = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        // A missing id makes the not-null check throw. A view of another type makes the cast throw
        // ClassCastException, so the layout must match these ids and types.
        View findViewById = inflate.findViewById(R.id.number);
        Intrinsics.checkExpressionValueIsNotNull((Object) findViewById, "mView.findViewById(R.id.number)");
        this.mileageTextView = (TextView) findViewById;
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
        View findViewById3 = view2.findViewById(R.id.mileage_range);
        Intrinsics.checkExpressionValueIsNotNull((Object) findViewById3, "mView.findViewById(R.id.mileage_range)");
        this.rangeView = (RangeSelectWidget) findViewById3;
        RangeSelectWidget rangeSelectWidget = this.rangeView;
        if (rangeSelectWidget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rangeView");
        }
        // The callback only rewrites the two labels and the two bounds. Nothing is sent to the
        // listener until getData is called.
        rangeSelectWidget.setOnRangeListener(new RangeSelectWidget.OnRangeListener() {
            /**
             * 拖动时返回
             *
             * @param aFloat  小值
             * @param aFloat1 大值
             */
            @Override
            public void onRangeChanged(float aFloat, float aFloat1) {
                // "%.0f" rounds to the nearest whole number, so 3.6 becomes "4". All later
                // comparisons are on these strings, not on the floats. Locale.US keeps the digits
                // ASCII whatever the device locale.
                String format = String.format(Locale.US, "%.0f", Arrays.copyOf(new Object[]{Float.valueOf(aFloat)}, 1));
                Intrinsics.checkExpressionValueIsNotNull((Object) format, "java.lang.String.format(format, *args)");
                String format2 = String.format(Locale.US, "%.0f", Arrays.copyOf(new Object[]{Float.valueOf(aFloat1)}, 1));
                Intrinsics.checkExpressionValueIsNotNull((Object) format2, "java.lang.String.format(format, *args)");
                // Full span, "0" to "18", means no filter: the number is cleared, 不限 is shown, and
                // both bounds are nulled so getData sends empty strings.
                if (Intrinsics.areEqual((Object) format2, (Object) "18") && Intrinsics.areEqual((Object) format, (Object) "0")) {
                    TextView textView = mileageTextView;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mileageTextView");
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
                    TextView textView3 = mileageTextView;
                    if (textView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mileageTextView");
                    }
                    textView3.setText("");
                    TextView textView3b = messageTextView;
                    if (textView3b == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("messageTextView");
                    }
                    textView3b.setText("不限");
                    String noLimit = null;
                    lowCd = noLimit;
                    bigCd = noLimit;
                } else if (Intrinsics.areEqual((Object) format2, (Object) format)) {
                    TextView textView4 = mileageTextView;
                    if (textView4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mileageTextView");
                    }
                    textView4.setText(format);
                    TextView textView5 = messageTextView;
                    if (textView5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("messageTextView");
                    }
                    textView5.setText("万公里");
                    lowCd = format;
                    bigCd = format;
                } else {
                    String separator = "-";
                    // Upper thumb at the top end, for example 4.2 and 17.8 giving "4" and "18",
                    // shows "4 万公里以上". bigCd is nulled, so getData sends label "4万公里以上" and value
                    // "4-".
                    if (Intrinsics.areEqual((Object) format2, (Object) "18") && (!Intrinsics.areEqual((Object) format, (Object) "18"))) {
                        TextView textView6 = mileageTextView;
                        if (textView6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mileageTextView");
                        }
                        textView6.setText(format);
                        TextView textView7 = messageTextView;
                        if (textView7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("messageTextView");
                        }
                        textView7.setText("万公里以上");
                        lowCd = format;
                        bigCd = null;
                    } else if (Intrinsics.areEqual((Object) format, (Object) "0") && (!Intrinsics.areEqual((Object) format2, (Object) "18"))) {
                        TextView textView8 = mileageTextView;
                        if (textView8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mileageTextView");
                        }
                        textView8.setText(format2);
                        TextView textView9 = messageTextView;
                        if (textView9 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("messageTextView");
                        }
                        textView9.setText("万公里以下");
                        lowCd = format;
                        bigCd = format2;
                    } else {
                        // General case, for example "3" and "9", shows "3-9" followed by 万公里, and
                        // both bounds are kept.
                        TextView textView10 = mileageTextView;
                        if (textView10 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mileageTextView");
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append(format);
                        sb.append(separator);
                        sb.append(format2);
                        textView10.setText(sb.toString());
                        TextView textView11 = messageTextView;
                        if (textView11 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("messageTextView");
                        }
                        textView11.setText("万公里");
                        lowCd = format;
                        bigCd = format2;
                    }
                }
            }
        });
    }

    /**
     * Parses "low-high" into slider positions, for example "5-10" gives 5/18 ≈ 0.278 and 10/18 ≈
     * 0.556. A blank side falls back to the scale end: "5-" gives 5 to 18 and "-10" gives 0 to 10.
     * A null value, or one with no "-", leaves the slider as it is. A non-numeric part throws
     * NumberFormatException, and parts after the second are ignored. This method itself never
     * writes lowCd or bigCd.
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
            int high = StringsKt.isBlank((CharSequence) list.get(1)) ? 18 : Integer.parseInt((String) list.get(1));
            RangeSelectWidget rangeSelectWidget = this.rangeView;
            if (rangeSelectWidget == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rangeView");
            }
            // 滑块以18为满量程，换算成比例
            rangeSelectWidget.setRangeFraction(((float) low) / 18.0f, ((float) high) / 18.0f);
        }
    }

    /**
     * Sends empty strings when both bounds are null. It sends "low-high万公里" when both are set, and
     * "low万公里以上" with value "low-" when only lowCd is set. When only bigCd is set, or no listener
     * is registered, nothing is sent.
     */
    public final void getData() {
        RangeDataListener rangeDataListener = this.listener;
        if (rangeDataListener != null) {
            if (this.lowCd == null && this.bigCd == null) {
                rangeDataListener.onDataReady(new NormalRange("mileage", "", ""));
            } else if (this.lowCd == null || this.bigCd != null) {
                if (this.lowCd != null && this.bigCd != null) {
                    rangeDataListener.onDataReady(new NormalRange("mileage", this.lowCd + "-" + this.bigCd + "万公里", this.lowCd + "-" + this.bigCd));
                }
            } else {
                rangeDataListener.onDataReady(new NormalRange("mileage", this.lowCd + "万公里以上", this.lowCd + "-"));
            }
        }
    }

    /**
     * @param lis 监听器回调
     */
    public final void setListener(RangeDataListener lis) {
        // Only one listener is held; a new call replaces the old one, and null is rejected.
        Intrinsics.checkParameterIsNotNull(lis, "lis");
        this.listener = lis;
    }
}

/*
 * Shows a radio group for choosing a car body type, inflated from its own layout by initView,
 * which every constructor calls. initView installs a single check-change listener. On each change
 * it logs an analytics event, picked from the checked button and the rank type given through
 * setRankType, and then passes a string to the callback set through setCheckedCallBack. The
 * callback is invoked without a null check, so setCheckedCallBack must be called before the user
 * can change the selection.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import cn.branonex.baojia.R;
import cn.branonex.baojia.stats.EventLogger;

public final class CarTypeConditionView extends LinearLayout {

    private View rootView;
    private RadioGroup radioGroup;
    private Function1<? super String, Unit> checkedCallBack;
    /**
     * Read on every check change to choose which event to log; null is allowed because
     * TextUtils.equals accepts it, and a null value never equals a string, so it falls to the
     * final else branch.
     */
    private String rankType;

    public CarTypeConditionView(Context context) {
        super(context);
        initView();
    }

    public CarTypeConditionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public CarTypeConditionView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView();
    }

    private void initView() {
        // With attachToRoot true, the inflated children are added to this LinearLayout and the
        // returned view is this view itself, so rg_main is found among its own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bj_widget_condition_car_type, (ViewGroup) this, true);
        this.rootView = view;
        View groupView = view.findViewById(R.id.rg_main);
        RadioGroup group = (RadioGroup) groupView;
        this.radioGroup = group;
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Branches are matched by resource id, one per button; an id that matches none of
                // the five goes to the final else, which logs nothing but still calls the
                // callback.
                if (checkedId == R.id.rb_all) {
                    if (TextUtils.equals(CarTypeConditionView.this.rankType, "")) {
                        EventLogger.logEventWithValue(CarTypeConditionView.this.getContext(), "", "");
                    } else if (TextUtils.equals(CarTypeConditionView.this.rankType, "")) {
                        EventLogger.logEventWithValue(CarTypeConditionView.this.getContext(), "", "");
                    } else {
                        EventLogger.logEventWithValue(CarTypeConditionView.this.getContext(), "", "");
                    }
                    // In every branch the callback runs after the logging, on the same thread,
                    // inside the check-change event.
                    CarTypeConditionView.this.checkedCallBack.invoke("");
                } else if (checkedId == R.id.rb_normal) {
                    if (TextUtils.equals(CarTypeConditionView.this.rankType, "")) {
                        EventLogger.logEventWithValue(CarTypeConditionView.this.getContext(), "", "");
                    } else if (TextUtils.equals(CarTypeConditionView.this.rankType, "")) {
                        EventLogger.logEventWithValue(CarTypeConditionView.this.getContext(), "", "");
                    } else {
                        EventLogger.logEventWithValue(CarTypeConditionView.this.getContext(), "", "");
                    }
                    CarTypeConditionView.this.checkedCallBack.invoke("");
                } else if (checkedId == R.id.rb_suv) {
                    if (TextUtils.equals(CarTypeConditionView.this.rankType, "")) {
                        EventLogger.logEventWithValue(CarTypeConditionView.this.getContext(), "", "");
                    } else if (TextUtils.equals(CarTypeConditionView.this.rankType, "")) {
                        EventLogger.logEventWithValue(CarTypeConditionView.this.getContext(), "", "");
                    } else {
                        EventLogger.logEventWithValue(CarTypeConditionView.this.getContext(), "", "");
                    }
                    CarTypeConditionView.this.checkedCallBack.invoke("");
                } else if (checkedId == R.id.rb_ev) {
                    if (TextUtils.equals(CarTypeConditionView.this.rankType, "")) {
                        EventLogger.logEventWithValue(CarTypeConditionView.this.getContext(), "", "");
                    } else if (TextUtils.equals(CarTypeConditionView.this.rankType, "")) {
                        EventLogger.logEventWithValue(CarTypeConditionView.this.getContext(), "", "");
                    } else {
                        EventLogger.logEventWithValue(CarTypeConditionView.this.getContext(), "", "");
                    }
                    CarTypeConditionView.this.checkedCallBack.invoke("");
                } else if (checkedId == R.id.rb_mpv) {
                    if (TextUtils.equals(CarTypeConditionView.this.rankType, "")) {
                        EventLogger.logEventWithValue(CarTypeConditionView.this.getContext(), "", "");
                    } else if (TextUtils.equals(CarTypeConditionView.this.rankType, "")) {
                        EventLogger.logEventWithValue(CarTypeConditionView.this.getContext(), "", "");
                    } else {
                        EventLogger.logEventWithValue(CarTypeConditionView.this.getContext(), "", "");
                    }
                    CarTypeConditionView.this.checkedCallBack.invoke("");
                } else {
                    CarTypeConditionView.this.checkedCallBack.invoke("");
                }
            }
        });
    }

    /**
     * Must be set before the first check change; otherwise the listener's invoke throws
     * NullPointerException.
     */
    public final void setCheckedCallBack(Function1<? super String, Unit> onCheck) {
        this.checkedCallBack = onCheck;
    }

    /**
     * Only chooses which event is logged, not the value passed to the callback, and takes effect
     * from the next check change.
     */
    public final void setRankType(String rankType) {
        this.rankType = rankType;
    }
}

/*
 * Builds a filter bar of four tabs from a layout. A joined-only toggle runs behind a login check,
 * and city and car-series pickers open as separate screens through the router. A reset tab
 * restores the defaults. Picked values come back through setCity and setCarType, while the toggle
 * and reset hand off to the two listener fields. Both fields must be set before those tabs are
 * tapped, or their getters throw.
 */
package com.dratetia.libraries.clcommunity.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.event.CarTypeEvent;
import com.dratetia.libraries.clcommunity.event.CityEvent;
import com.dratetia.support.clchelunhelper.util.LoginHelper;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

public final class TopTabLayout extends LinearLayout {

    /**
     * Receives the new selected state of the joined tab; it is read through getMSelectMineJoin,
     * which throws while unset.
     */
    public Function1<? super Boolean, Unit> mSelectMineJoin;

    private TextView tvMyJoined, tvCarSet, tvCity, tvReset;
    /**
     * Called first when the reset tab is tapped; it is read through getMResetListener, which
     * throws while unset.
     */
    public Function0<Unit> mResetListener;

    public TopTabLayout(Context context) {
        super(context);
        inflate(getContext(), R.layout.layout_top_tab, this);
        View tvMyJoinedView = findViewById(R.id.tv_my_joined);
        Intrinsics.checkNotNullExpressionValue(tvMyJoinedView, "findViewById(R.id.tv_my_joined)");
        tvMyJoined = (TextView) tvMyJoinedView;
        View tvCarSetView = findViewById(R.id.tv_car_set);
        Intrinsics.checkNotNullExpressionValue(tvCarSetView, "findViewById(R.id.tv_car_set)");
        tvCarSet = (TextView) tvCarSetView;
        View tvCityView = findViewById(R.id.tv_city);
        Intrinsics.checkNotNullExpressionValue(tvCityView, "findViewById(R.id.tv_city)");
        tvCity = (TextView) tvCityView;
        View tvResetView = findViewById(R.id.tv_reset);
        Intrinsics.checkNotNullExpressionValue(tvResetView, "findViewById(R.id.tv_reset)");
        tvReset = (TextView) tvResetView;
        // The toggle and the listener call sit inside the action handed to the login checker, so
        // they happen only when that checker invokes it.
        tvMyJoined.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                LoginHelper.loginChecker.loginWithAction(getContext(), new Function0<Unit>() {
                    @Override
                    public final Unit invoke() {
                        // Selection is flipped before its value is passed on, so the listener gets
                        // true on the first tap and false on the second.
                        tvMyJoined.setSelected(!tvMyJoined.isSelected());
                        getMSelectMineJoin().invoke(tvMyJoined.isSelected());
                        return Unit.INSTANCE;
                    }
                });
            }
        });
        tvCity.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Marks the tab selected as soon as the picker opens; the label changes only when
                // setCity is later called with the result.
                tvCity.setSelected(true);
                CourierManager.getInstance().startActivity(getContext(), new CourierRequest.CourierRequestBuilder().path("cityList").build());
            }
        });
        tvCarSet.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                tvCarSet.setSelected(true);
                CourierManager.getInstance().startActivity(getContext(), new CourierRequest.CourierRequestBuilder().path("carType").build());
            }
        });
        tvReset.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Calls the reset listener first, which throws if it is unset, then restores the
                // default labels and clears all three selection states.
                getMResetListener().invoke();
                tvCarSet.setText("车系");
                tvCity.setText("城市");
                tvCarSet.setSelected(false);
                tvCity.setSelected(false);
                tvMyJoined.setSelected(false);
            }
        });
    }

    /**
     * Returns the listener or throws an uninitialized-property exception when none was set; the
     * setter rejects null, so once set it stays non-null.
     */
    public final Function1<Boolean, Unit> getMSelectMineJoin() {
        Function1 function1 = this.mSelectMineJoin;
        if (function1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSelectMineJoin");
        }
        return function1;
    }

    public final void setMSelectMineJoin(Function1<? super Boolean, Unit> function1) {
        Intrinsics.checkNotNullParameter(function1, "<set-?>");
        this.mSelectMineJoin = function1;
    }

    public final Function0<Unit> getMResetListener() {
        Function0 function0 = this.mResetListener;
        if (function0 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mResetListener");
        }
        return function0;
    }

    public final void setMResetListener(Function0<Unit> function0) {
        Intrinsics.checkNotNullParameter(function0, "<set-?>");
        this.mResetListener = function0;
    }

    public final void setCity(CityEvent cityEvent) {
        Intrinsics.checkNotNullParameter(cityEvent, "cityEvent");
        this.tvCity.setText(cityEvent.getCityName());
    }

    /**
     * Joins the car name and sub name with no separator, and a null name becomes empty: name "A"
     * with sub name "B6" shows "AB6", while a null name shows only "B6".
     */
    public final void setCarType(CarTypeEvent carTypeEvent) {
        Intrinsics.checkNotNullParameter(carTypeEvent, "carTypeEvent");
        TextView textView = this.tvCarSet;
        StringBuilder sb = new StringBuilder();
        String carName = carTypeEvent.getCarName();
        if (carName == null) {
            carName = "";
        }
        sb.append(carName);
        sb.append(carTypeEvent.getCarSubName());
        textView.setText(sb.toString());
    }
}

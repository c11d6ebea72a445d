/*
 * Shows district names. Tapping one hands that district model to the shared CitySelectViewModel
 * and logs the "820_city" analytics event with its name, as the city list does.
 */
package com.dratetia.module.city.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import cn.branonex.analytics.Analytics;

import com.dratetia.module.city.model.CLCityDistrictModel;

public final class DistrictListAdapter extends BaseListAdapter<CLCityDistrictModel> {

    public DistrictListAdapter(@NonNull final FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void bindItem(
        @NonNull CitySelectItemViewHolder holder,
        @NonNull final CLCityDistrictModel model
    ) {
        holder.getTitleView().setText(model.getName());
        // A new listener is set on every bind, so a recycled row never reports a district bound to
        // it earlier.
        holder.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                getViewModel().setDistrict(model);
                Analytics.trackEvent(it.getContext(), "820_city", model.getName());
            }
        });
    }
}

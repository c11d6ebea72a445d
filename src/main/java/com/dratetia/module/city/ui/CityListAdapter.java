/*
 * Shows city names in the shared row layout. Tapping a name passes that city model to the
 * activity-scoped CitySelectViewModel and logs an analytics event named "820_city" carrying the
 * name.
 */
package com.dratetia.module.city.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import cn.branonex.analytics.Analytics;

import com.dratetia.module.city.model.CLCityCityModel;

public final class CityListAdapter extends BaseListAdapter<CLCityCityModel> {

    public CityListAdapter(@NonNull final FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void bindItem(
        @NonNull CitySelectItemViewHolder holder,
        @NonNull final CLCityCityModel model
    ) {
        holder.getTitleView().setText(model.getName());
        holder.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The model is captured at each bind, so a recycled row reports the city it was
                // last bound to.
                getViewModel().setCity(model);
                Analytics.trackEvent(it.getContext(), "820_city", model.getName());
            }
        });
    }
}

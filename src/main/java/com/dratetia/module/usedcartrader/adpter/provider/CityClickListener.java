/*
 * Forwards a tap on one hot-city label to the provider's callback with that label's city;
 * HotCityItemViewProvider creates one per label in bindItem.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;

import com.dratetia.module.usedcartrader.model.CityModel;

final class CityClickListener implements View.OnClickListener {
    final HotCityItemViewProvider provider;
    final CityModel city;
    final HotCityItemViewProvider.ViewHolder holder;

    CityClickListener(CityModel cityModel2, HotCityItemViewProvider hotCityItemViewProvider, HotCityItemViewProvider.ViewHolder viewHolder) {
        city = cityModel2;
        provider = hotCityItemViewProvider;
        holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        // Uses the static accessor because the callback field is private to the provider.
        HotCityItemViewProvider.getClickListener(provider).invoke(city);
    }
}

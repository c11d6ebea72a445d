/*
 * Binds the search header. The search area opens the filter screen, the hint text can be replaced
 * by a remote config value, and the city label shows the stored city name and opens the city list
 * when tapped.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.EmptyHolder;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;
import com.dratetia.module.usedcartrader.utils.prefs.CityPrefsHolder;
import com.dratetia.support.config.ConfigManager;

import kotlin.text.StringsKt;

public final class SearchProvider extends ItemProvider<EmptyHolder, SearchViewHolder> {

    @Override
    public SearchViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cluct_layout_search, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, EmptyHolder c) {
        holder.getHome().setOnClickListener(new SearchClickListener(holder));
        String placeholder = ConfigManager.getInstance().getString("shc_search_placeholder_home");
        CharSequence charSequence = placeholder;
        // Only a non-null, non-blank config value replaces the hint; otherwise the text already in
        // the view is left unchanged.
        if ((charSequence == null || StringsKt.isBlank(charSequence)) ? false : true) {
            holder.getPlaceholder().setText(placeholder);
        }
        // The city name is read again on every bind, so a rebind picks up a city that was changed
        // elsewhere.
        holder.getCityText().setText(CityPrefsHolder.Companion.getCityName(ViewUtilsKt.getContext(holder)));
        holder.getCityText().setOnClickListener(CityListClickListener.INSTANCE);
    }
}

/*
 * Looks up three views of a row by id once, in the constructor, and exposes them through getters:
 * two TextViews and a RelativeLayout.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;

import kotlin.jvm.internal.Intrinsics;

public final class SearchViewHolder extends RecyclerView.ViewHolder {
    private final TextView cityText;
    private final RelativeLayout home;
    private final TextView placeholder;

    /**
     * The given view must contain search_city_text and placeholder as TextViews and search_home as
     * a RelativeLayout; a missing id fails its null check and a wrong type fails its cast.
     */
    public SearchViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        View findViewById = view.findViewById(R.id.search_city_text);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.search_city_text)");
        this.cityText = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.search_home);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.search_home)");
        this.home = (RelativeLayout) findViewById2;
        View findViewById3 = view.findViewById(R.id.placeholder);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.placeholder)");
        this.placeholder = (TextView) findViewById3;
    }

    /**
     * Each getter returns the instance found at construction, because the fields are final.
     */
    public final TextView getCityText() {
        return cityText;
    }

    public final RelativeLayout getHome() {
        return home;
    }

    public final TextView getPlaceholder() {
        return placeholder;
    }
}

/*
 * Binds a plain CityModel into a city list row whose root view is expected to be a TextView
 * showing the city name. A tap passes the bound CityModel to the single callback given to the
 * constructor, which is stored in a final field and read at click time.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.CityModel;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CityRowItemProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        this.bindRowItem((CityRowItemViewHolder) holder, (CityModel) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {

        return (RecyclerView.ViewHolder) this.createRowItemViewHolder(inflater, parent);
    }

    protected CityRowItemViewHolder createRowItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = ViewUtilsKt.inflateDefault(parent, R.layout.cluct_row_city_list_item, false, 2, (Object) null);
        return new CityRowItemViewHolder(view);
    }

    protected void bindRowItem(CityRowItemViewHolder holder, final CityModel city) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(city, "c");
        View itemView = holder.itemView;
        // When the inflated root is not a TextView, row becomes null and the bind does nothing: no
        // text is set, no listener is attached and no error is raised.
        if (!(itemView instanceof TextView)) {
            itemView = null;
        }

        TextView row = (TextView) itemView;
        if (row != null) {
            row.setText(city.getCityName());
        }

        if (row != null) {
            // The anonymous listener captures the city of this bind, and rebinding a recycled
            // holder replaces it, so a tap reports the city currently shown.
            row.setOnClickListener((new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    CityRowItemProvider.this.clickListener.invoke(city);
                }
            }));
        }

    }

    public CityRowItemProvider(Function1<? super CityModel, Unit> clickListener) {
        super();
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        // The cast narrows the wildcard parameter type so invoke can be called with a CityModel.
        this.clickListener = (Function1<CityModel, Unit>) clickListener;
    }

    private final Function1<CityModel, Unit> clickListener;
}

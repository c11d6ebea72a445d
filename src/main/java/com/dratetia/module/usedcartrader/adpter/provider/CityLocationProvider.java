/*
 * Binds LocationData rows, each wrapping a CityModel, into a city list row that shows the city
 * name. The constructor keeps two callbacks in final fields, and they are read only when a row is
 * tapped. One special code starts re-location through reLocationListener. A second special code
 * leaves the row with no listener, and every other code passes the wrapped CityModel to
 * clickListener.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.CityModel;
import com.dratetia.module.usedcartrader.model.LocationData;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Location row for the city list; click handling depends on the city code of the wrapped
 * CityModel.
 */
public final class CityLocationProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindLocation((CityLocationViewHolder) holder, (LocationData) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createLocationViewHolder(inflater, parent);
    }

    protected CityLocationViewHolder createLocationViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = ViewUtilsKt.inflateDefault(parent, R.layout.cluct_row_city_list_location, false, 2, (Object) null);
        return new CityLocationViewHolder(view);
    }

    protected void bindLocation(CityLocationViewHolder holder, final LocationData c) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(c, "c");
        holder.getCity().setText(c.getData().getCityName());
        // City code "-1" triggers re-location; "-2" gets no click handler
        if (Intrinsics.areEqual((Object) "-1", (Object) c.getData().getCityCode())) {
            holder.getRow().setOnClickListener((new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The field is read at click time, and the re-location callback receives no
                    // argument.
                    CityLocationProvider.this.reLocationListener.invoke();
                }
            }));
        } else if (!Intrinsics.areEqual((Object) "-2", (Object) c.getData().getCityCode())) {
            // Reached for any code other than "-1" and "-2", including null, since areEqual
            // compares null-safely; for example, code "5" makes a tap call clickListener with
            // c.getData().
            holder.getRow().setOnClickListener((new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    CityLocationProvider.this.clickListener.invoke(c.getData());
                }
            }));
        } else {
            // Clearing the listener matters because holders are recycled: without it, a row bound
            // earlier to an ordinary city would still report that city when tapped.
            holder.getRow().setOnClickListener((View.OnClickListener) null);
        }

    }

    public CityLocationProvider(Function1<? super CityModel, Unit> clickListener, Function0<Unit> reLocation) {
        super();
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        Intrinsics.checkNotNullParameter(reLocation, "reLocation");
        // The unchecked cast narrows the wildcard so the field can be invoked with a CityModel; a
        // listener declared for a supertype accepts it as well.
        this.clickListener = (Function1<CityModel, Unit>) clickListener;
        this.reLocationListener = reLocation;
    }

    private final Function1<CityModel, Unit> clickListener;
    private final Function0<Unit> reLocationListener;
}

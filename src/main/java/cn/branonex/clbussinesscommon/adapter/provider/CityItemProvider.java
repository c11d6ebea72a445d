/*
 * Builds and binds one row type for the city list. onCreateViewHolder inflates the
 * clbc_city_select layout into a CitySelectViewHolder. onBindViewHolder writes the model's city_cn
 * into that holder's text view and sets a click listener. A tap first records a "820_city"
 * analytics event labelled with the city name, then passes the model to the callback given at
 * construction.
 */
package cn.branonex.clbussinesscommon.adapter.provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.clbussinesscommon.core.EventTracker;
import cn.branonex.clbussinesscommon.R;
import cn.branonex.clbussinesscommon.model.CLBCCitySelectModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class CityItemProvider extends ItemProvider {

    /**
     * Stored with the narrower type so that invoke can be called with a CLBCCitySelectModel; the
     * wider constructor parameter accepts callbacks written for any supertype.
     */
    private final Function1<CLBCCitySelectModel, Unit> click;

    public final Function1<CLBCCitySelectModel, Unit> getClick() {
        return this.click;
    }

    public CityItemProvider(Function1<? super CLBCCitySelectModel, Unit> click) {
        super();
        this.click = (Function1<CLBCCitySelectModel, Unit>) click;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Both casts assume the holder came from onCreateViewHolder here and that the item is a
        // CLBCCitySelectModel, which is the class this provider is registered for.
        this.bindCityViewHolder((CitySelectViewHolder) holder, (CLBCCitySelectModel) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return (RecyclerView.ViewHolder) this.createCitySelectViewHolder(inflater, parent);
    }

    protected CitySelectViewHolder createCitySelectViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Passing parent with false lets the row take the parent's layout params without being
        // attached; the RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.clbc_city_select, parent, false);
        return new CitySelectViewHolder(view);
    }

    protected void bindCityViewHolder(final CitySelectViewHolder holder, final CLBCCitySelectModel model) {
        holder.getCityName().setText(model.getCity_cn());
        // A new listener is set on every bind, so a recycled row always reports the model it shows
        // now, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EventTracker.trackEvent(it.getContext(), "820_city", model.getCity_cn());
                CityItemProvider.this.getClick().invoke(model);
            }
        });
    }

}

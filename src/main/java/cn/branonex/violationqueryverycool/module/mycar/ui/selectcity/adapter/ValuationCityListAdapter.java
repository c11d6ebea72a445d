/*
 * Binds a list of CarCity items to rows through the annotated list adapter base class, using
 * CityItemHolder's layout and view id annotations to describe each row. populateHolder hands every
 * row straight to bind. bind sets the city name, shows the arrow only for cities that have
 * sub-entries, and shows the top bar only on the first row.
 */
package cn.branonex.violationqueryverycool.module.mycar.ui.selectcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.common.annotation.LayoutId;
import cn.branonex.common.adapter.AnnotatedListAdapter;
import cn.branonex.common.annotation.ViewId;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.module.mycar.model.city.CarCity;

public class ValuationCityListAdapter extends AnnotatedListAdapter<CarCity, ValuationCityListAdapter.CityItemHolder> {

    @Override
    public void populateHolder(int position, View convertView, ViewGroup parent, CarCity item, CityItemHolder holder) {
        bind(position, convertView, parent, item, holder);
    }

    public ValuationCityListAdapter(Context context) {
        this(context, CityItemHolder.class);
    }

    public ValuationCityListAdapter(Context context, Class<CityItemHolder> holderCls) {
        super(context, holderCls);
    }

    /**
     * Each check sets visibility in both branches, so a holder bound earlier for another position
     * never keeps a stale arrow or bar.
     */
    public void bind(int position, View convertView, ViewGroup parent, CarCity item, CityItemHolder holder) {
        holder.cityName.setText(item.getName());
        // A null or empty sub list hides the arrow; a city with, say, three sub entries shows it.
        if (item.getSub() == null || item.getSub().size() == 0) {
            holder.arrow.setVisibility(View.GONE);
        } else {
            holder.arrow.setVisibility(View.VISIBLE);
        }
        // Only position 0 shows cityBar; every later row hides it.
        if (position == 0) {
            holder.cityBar.setVisibility(View.VISIBLE);
        } else {
            holder.cityBar.setVisibility(View.GONE);
        }
    }

    @LayoutId(R.layout.activity_city_list_item)
    public static class CityItemHolder {

        @ViewId(R.id.city_name)
        public TextView cityName;

        @ViewId(R.id.arrow)
        public ImageView arrow;

        @ViewId(R.id.city_bar)
        public TextView cityBar;
    }
}

/*
 * Holds one city row and finds its city_name TextView once, at construction, so that each later
 * bind reuses it without searching again.
 */
package cn.branonex.clbussinesscommon.adapter.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.clbussinesscommon.R;

public final class CitySelectViewHolder extends RecyclerView.ViewHolder {

    private final TextView cityName;

    public final TextView getCityName() {
        return this.cityName;
    }

    public CitySelectViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.city_name);
        this.cityName = (TextView) findViewById;
    }
}

/*
 * Renders the hot-city list as one multitype item. Each bind clears two row layouts and refills
 * them with one TextView per city, up to four per row. A tap on a label runs the constructor's
 * Function1 with that city, through CityClickListener and the static getClickListener.
 * onCreateViewHolder and onBindViewHolder only delegate to createItemViewHolder and bindItem,
 * casting to this provider's types.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.CityModel;
import com.dratetia.module.usedcartrader.model.JsonHotCityData;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * DOC: 热门城市列表
 */
public final class HotCityItemViewProvider extends ItemProvider {

    /**
     * Invoked with the tapped city; its Unit result is ignored.
     */
    private final Function1<CityModel, Unit> clickListener;

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout row1;
        private LinearLayout row2;

        public ViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.layout_row1);
            row1 = (LinearLayout) findViewById;
            View findViewById2 = view.findViewById(R.id.layout_row2);
            row2 = (LinearLayout) findViewById2;
        }

        public final LinearLayout getRow1() {
            return row1;
        }

        public final LinearLayout getRow2() {
            return row2;
        }
    }

    // Gives the click listener class access to the private callback.
    public static final Function1 getClickListener(HotCityItemViewProvider provider) {
        return provider.clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The casts throw ClassCastException if the bound item is not JsonHotCityData or the
        // holder is another type.
        bindItem((ViewHolder) holder, (JsonHotCityData) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createItemViewHolder(inflater, group);
    }

    public HotCityItemViewProvider(Function1<? super CityModel, Unit> function1) {
        // The cast only narrows the generic type; the callback is only ever invoked with CityModel
        // values.
        clickListener = (Function1<CityModel, Unit>) function1;
    }

    protected ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        return new ViewHolder(ViewUtilsKt.inflateDefault(viewGroup, R.layout.cluct_row_city_list_hot, false, 2, null));
    }

    protected void bindItem(ViewHolder holder, JsonHotCityData jsonHotCityData) {
        // Recycled holders still carry labels from their previous list, so without clearing,
        // labels would pile up across binds.
        holder.getRow1().removeAllViews();
        holder.getRow2().removeAllViews();
        List<CityModel> hotList = jsonHotCityData.getDataList();
        // A null list leaves both rows empty.
        if (hotList != null) {
            int index = 0;
            for (Object next : hotList) {
                int index1 = index + 1;
                // index starts at 0 and rises by one per element, so this only fires if it
                // overflows past Integer.MAX_VALUE.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                CityModel city = (CityModel) next;
                TextView textView = new TextView(ViewUtilsKt.getContext(holder));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each label gets a 5dp margin on either side, converted to pixels. A weight of 1
                // lets labels in a row share its spare width equally.
                int dpToPx = DensityUtils.dpToPx(5.0f);
                layoutParams.setMargins(dpToPx, 0, dpToPx, 0);
                layoutParams.weight = 1.0f;
                textView.setLayoutParams(layoutParams);
                // Text size in SP, so 16sp follows the user's font scale.
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.cluct_bg_city_list_item_bg);
                textView.setTextColor(ResourcesCompat.getColor(ViewUtilsKt.getContext(holder).getResources(), R.color.cluct_normal_black, null));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                textView.setOnClickListener(new CityClickListener(city, this, holder));
                textView.setText(city.getCityName());
                // Positions 0 to 3 go to row 1 and 4 to 7 go to row 2. For example, with 10
                // cities, the labels built for positions 8 and 9 are not added to either row.
                if (index < 4) {
                    holder.getRow1().addView(textView);
                } else if (index < 8) {
                    holder.getRow2().addView(textView);
                }
                index = index1;
            }
        }
    }
}

/*
 * Shows car praise categories as tappable rows in a RecyclerView, drawn in one of three ways
 * chosen by mode. onBindViewHolder styles each CarPraiseCategoryView title from the item's
 * good/bad data and sets the row's selected state. Each click logs an event keyed by mode and
 * passes the position and item to the registered listener. In mode 2 the adapter also keeps one
 * selected rate and refreshes every row when a click changes it.
 */
package cn.branonex.baojia.ui.adapter.praise;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.praise.RateItem;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.widget.CarPraiseCategoryView;

import java.util.ArrayList;
import java.util.List;

public class CarPraiseCategoryAdapter extends RecyclerView.Adapter {

    private List<RateItem> categories = new ArrayList<>();
    private Context context;
    /**
     * Display mode: 3 shows bare names styled from the good/bad counts, 2 shows counts and marks
     * one selected row, and any other value shows counts with no row selected.
     */
    private int mode;
    private OnCategoryClickListener categoryClickListener;
    /**
     * Rate of the row drawn as selected in mode 2; TextUtils.equals is used, so a null selection
     * matches an item whose rate is null.
     */
    private String selectedRate;

    public CarPraiseCategoryAdapter(Context context,int mode, List<RateItem> categories) {
        this.context = context;
        this.mode = mode;
        this.categories = categories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.bj_row_car_praise_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            final RateItem item = categories.get(position);
            if(mode == 3){
                viewHolder.titleView.setText(item.name);
                // good_num is 0 and bad_num equals it, so both counts are zero (e.g. 0 and 0);
                // such a row gets the neutral style instead of a good/bad one.
                if(item.good_num == 0 && item.bad_num == item.good_num){
                    viewHolder.titleView.setNormalStyle();
                }else{
                    viewHolder.titleView.setDataIn(item.isGood() );
                }
            }else{
                // The label carries the total, e.g. name "X" with getAllCount 12 gives "X(12)".
                viewHolder.titleView.setText(String.format("%s(%s)", item.name, item.getAllCount()));
                viewHolder.titleView.setCommonBackground(item.isGood());
                // Selection is set to true or false on every bind because holders are recycled,
                // and a reused row would otherwise keep its previous state.
                if(mode == 2){
                    if(TextUtils.equals(selectedRate, item.rate)){
                        viewHolder.itemView.setSelected(true);
                    }else{
                        viewHolder.itemView.setSelected(false);
                    }
                }else{
                    viewHolder.itemView.setSelected(false);
                }
            }
            // The listener captures the item and position of this bind, and each rebind replaces
            // it.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == 3) {
                        EventLogger.logEventWithValue(v.getContext() ,"612_boubenew", item.name);
                    }else if(mode == 2){
                        EventLogger.logEventWithValue(v.getContext() ,"612_koubeilist", item.name);
                    }else{
                        EventLogger.logEventWithValue(v.getContext() ,"612_koubei", item.name);
                    }

                    if (categoryClickListener != null) {
                        categoryClickListener.onCategoryClick(position, item);
                    }

                    // The listener has already been told of the click. The clicked rate then
                    // becomes the selection, and a full refresh redraws both the old and the new
                    // selected rows.
                    if (mode == 2) {
                        selectedRate = item.rate;
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setCategoryClickListener(OnCategoryClickListener categoryClickListener) {
        this.categoryClickListener = categoryClickListener;
    }

    /**
     * Sets the selection without notifying, so the change shows only on the next bind.
     */
    public void setSelectedRate(String rate) {
        this.selectedRate = rate;
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(int position, RateItem item);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CarPraiseCategoryView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = (CarPraiseCategoryView) itemView.findViewById(R.id.bj_row_car_praise_category_title);
        }
    }
}

/*
 * Binds a list of compared car models on top of HeaderFooterAdapter, which provides the items
 * list, getItem and getDataCount. Each row shows a checkbox and a series name plus car name label.
 * The checkbox reflects either the item's compare selection or its delete selection, depending on
 * deleteMode. A row click flips that flag in both the model and the box, then reports to the
 * listener. Items can be replaced, added at the top, removed by position or by car id, or cleared,
 * and each change is followed by a change notification.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarModelItem;

import java.util.List;

public class CarCompareListAdapter extends HeaderFooterAdapter {

    private Context context;
    private boolean deleteMode=false;

    private OnItemActionListener itemListener;

    public CarCompareListAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createCompareViewHolder(parent,viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCompareItem((CarItemViewHolder)holder,position);
    }


    protected void bindCompareItem(final CarItemViewHolder holder, final int position) {

        final CarModelItem item = (CarModelItem) getItem(position);
        // The label is the series name and car name joined by one space.
        holder.nameText.setText(String.format("%s %s",item.getSeriesName(),item.getCar_name()));

        //检查删除
        if (deleteMode) {
            holder.checkBox.setChecked(item.isLocal_delete_select());
        } else {
            holder.checkBox.setChecked(item.isLocal_compare_select());
        }

        //绑定事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a click does nothing at all, not even toggling the box.
                if (itemListener != null){

                    // Toggles from the box's current state and writes the new state to the delete
                    // flag or the compare flag, whichever the mode selects.
                    boolean isCheck = holder.checkBox.isChecked();
                    if (deleteMode) {
                        item.setLocal_delete_select(!isCheck);
                    } else {
                        item.setLocal_compare_select(!isCheck);
                    }

                    holder.checkBox.setChecked(!isCheck);
                    itemListener.onItemClick(v,position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null){
                    itemListener.onItemLongClick(v,position);
                }
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
    }

    protected CarItemViewHolder createCompareViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bj_row_car_compare_list, parent, false);
        return new CarItemViewHolder(rowView);
    }

    public void setItemListener(OnItemActionListener l){
        itemListener = l;
    }

    static class CarItemViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private TextView nameText;
        private View itemView;

        public CarItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            checkBox = (CheckBox) itemView.findViewById(R.id.m_ct_carbarn_item_img);
            nameText = (TextView) itemView.findViewById(R.id.m_ct_carbarn_item_text);
        }
    }

    @Override
    public void setItems(List items) {
        super.setItems(items);
        notifyDataSetChanged();
    }

    public void removeCarsById(List<String> carIds){
        for (String id : carIds){
            // Checks items.size() on each pass, because the list shrinks when a matching car is
            // removed during the scan.
            for (int i=0; i<items.size(); i++){
                CarModelItem item = (CarModelItem) items.get(i);
                if (item.getCar_id().equals(id)){
                    items.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        int count = getDataCount();
        items.clear();
        // Reports the range using the count taken before the list was cleared.
        notifyItemRangeRemoved(0, count);
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from the removed slot onward so their click listeners capture the
        // shifted positions.
        notifyItemRangeChanged(position, getItemCount());
    }

    public void addItem(CarModelItem car) {
        // New cars go at the top; every existing row moves down by one and is rebound.
        items.add(0,car);
        notifyItemInserted(0);
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Clears the delete selection of every item on each mode change, so delete mode always starts
     * with nothing selected. After that, the checkbox shows delete flags instead of compare flags.
     */
    public void setDeleteMode(boolean b){
        deleteMode = b;

        for (Object item : items) {
            CarModelItem carModelItem = (CarModelItem) item;
            carModelItem.setLocal_delete_select(false);
        }

        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnItemActionListener{
        void onItemClick(View v, int position);
        void onItemLongClick(View v, int position);
    }
}

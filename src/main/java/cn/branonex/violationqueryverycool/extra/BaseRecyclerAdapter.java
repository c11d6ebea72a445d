package cn.branonex.violationqueryverycool.extra;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

public abstract class BaseRecyclerAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>{

    private ArrayList<M> items = new ArrayList<>();

    public BaseRecyclerAdapter() {
        super();
        // Stable ids come from the item position; items are only appended or cleared, so each id
        // stays unique.
        setHasStableIds(true);
    }


    public void addItems(Collection<M> collection) {
        if (collection != null) {
            items.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public M getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each position gets its own id, so equal or null items never share one.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

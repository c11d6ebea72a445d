package cn.branonex.violationqueryverycool.extra;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

public abstract class BaseRecyclerAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>{

    private ArrayList<M> items = new ArrayList<>();

    public BaseRecyclerAdapter() {
        super();
        // Stable ids come from hashCode, so two equal items share an id, which stable ids require
        // to be unique.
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
        M model = getItem(position);
        if (model == null) {
            // A null item gets a fixed id, so several null items share it.
            return Integer.MAX_VALUE;
        }
        // The hash is widened to long, so the id stays within the int range.
        return model.hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

package com.dratetia.module.base.multitype.adapter;

import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;

/**
 * Multi-type adapter of the owner services: the data items, then one footer row (a FootItem,
 * whose provider the page registers) unless a subclass turns hasFooter off.
 */
public class CLOSBaseMultiAdapter extends MultiTypeAdapter {

    protected final MultiTypeList items = new MultiTypeList();

    private final FootItem foot = new FootItem();

    protected boolean hasFooter() {
        return true;
    }

    @Override
    public Object getItem(int position) {
        if (hasFooter() && position == getItemCount() - 1) {
            return foot;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return hasFooter() ? items.size() + 1 : items.size();
    }

    /**
     * Replaces all data and rebinds every row.
     */
    public final void setItems(MultiTypeList list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a page of data after the last data row, before the footer.
     */
    public final void addItems(MultiTypeList list) {
        int position = items.size();
        items.addAll(list);
        notifyItemRangeInserted(position, list.size());
    }

    public final void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public final void replaceItem(int position, Object item) {
        items.set(position, item);
        notifyItemChanged(position);
    }
}

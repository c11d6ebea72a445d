/*
 * Adapts a MultiTypeList to the multi-type adapter, with an optional head row before the data and
 * an optional foot row after it. getItemCount and getItem share one layout: the head at position
 * 0, the foot at the last position, and the data between them, shifted by one when a head exists.
 * addFootView and appendItems work out positions from that count before changing state.
 */
package com.dratetia.module.base.ui.adpter;

import android.view.View;

import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.item.HeadItem;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.libraries.clui.multitype.list.provider.HeadProvider;

public class SimpleMultiAdapter extends MultiTypeAdapter {

    protected MultiTypeList items = new MultiTypeList();

    private HeadItem headItem;

    private FootItem footItem;

    /**
     * getItem returns this in place of a null data entry, so callers get a non-null object.
     */
    private EmptyItem placeholder = new EmptyItem();

    public SimpleMultiAdapter() {
        register(FootItem.class, new FootProvider());
        register(HeadItem.class, new HeadProvider());
    }

    @Override
    public final Object getItem(int position) {
        // head
        if (position == 0) {
            if (null != headItem) return headItem;
        }

        if (position == (getItemCount() - 1)) {
            if (null != footItem) return footItem;
        }

        // With a head, adapter position 1 is data index 0. For example, a head, a foot and 3 data
        // items give 5 rows, and positions 1 to 3 read indices 0 to 2.
        Object item = getItemAt(null != headItem ? position - 1 : position);
        if (null == item) {
            item = placeholder;
        }
        return item;
    }

    public Object getItemAt(int position) {
        return this.items.get(position);
    }

    @Override
    public final int getItemCount() {
        int count = getDataCount();

        if (null != footItem) {
            count++;
        }
        if (null != headItem) {
            count++;
        }

        return count;
    }

    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    public void addFootView(View footView) {

        FootProvider footProvider = (FootProvider) delegate
                .getProviderByClass(FootItem.class);
        footProvider.setFootView(footView);

        // This is read before footItem is set, so on the first add it equals the new foot's
        // position; otherwise the foot already sits at position - 1.
        int position = getItemCount();
        if (null == footItem) {
            footItem = new FootItem();
            notifyItemInserted(position);
        } else {
            notifyItemChanged(position - 1);
        }
    }

    public void appendItems(MultiTypeList items) {
        // New data goes after the existing data but before a foot, so the foot is left out of the
        // insert position.
        int position = getItemCount() - (null == footItem ? 0 : 1);
        this.items.addAll(items);
        notifyItemRangeInserted(position, items.size());
    }

    public void setItems(MultiTypeList items) {
        this.items = items;
        notifyDataSetChanged();
    }

}

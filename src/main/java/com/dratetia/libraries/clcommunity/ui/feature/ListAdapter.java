/*
 * A list adapter that lays out an optional header, the item rows, and one footer row that exists
 * only while hasMore is true. Adapter positions are virtual: getItemCount adds one slot each for
 * the header and the footer, and getItem and getItemViewType map positions back to them. For
 * example, with a header, 3 items and hasMore, the count is 5: position 0 is the header, 1 to 3
 * are items[0..2] and 4 is the footer. replaceItems and insertItems redraw everything, while
 * appendItems notifies only the inserted range.
 */
package com.dratetia.libraries.clcommunity.ui.feature;

import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.item.HeadItem;
import com.dratetia.support.clutils.util.EmptyChecks;

public class ListAdapter extends MultiTypeAdapter {

    /**
     * When non-null it takes position 0 and shifts every item down by one.
     */
    private HeadItem header;
    /**
     * Starts true, so an empty adapter still reports one row, the footer.
     */
    private boolean hasMore = true;
    private MultiTypeList items = new MultiTypeList();

    /**
     * Does not notify the adapter; the caller must refresh, or the footer row count will be out of
     * step with what is shown.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    // Position 0 is the header when set; the last position is the footer while more data can load
    @Override
    public Object getItem(int i) {
        if (i == 0) {
            HeadItem headItem = this.header;
            if (headItem != null) {
                return headItem;
            }
        }
        // A new FootItem is returned on each call, so footers never compare equal by identity.
        if (i == getItemCount() - 1 && this.hasMore) {
            return new FootItem();
        }
        if (this.header != null) {
            i--;
        }
        return this.items.get(i);
    }

    public MultiTypeList getItems() {
        return this.items;
    }

    @Override
    public Class onFlattenClass(Object obj) {
        return super.onFlattenClass(obj);
    }

    @Override
    public int getItemViewType(int i) {
        // The footer's view type is the index under which FootItem.class is registered.
        if (i == getItemCount() - 1 && this.hasMore) {
            return indexOf(FootItem.class);
        }
        return super.getItemViewType(i);
    }

    @Override
    public int getItemCount() {
        int size = this.items.size();
        if (this.hasMore) {
            size++;
        }
        return this.header != null ? size + 1 : size;
    }

    /**
     * A null list is ignored; an empty one clears all items and redraws.
     */
    public void replaceItems(MultiTypeList multiTypeList) {
        if (!EmptyChecks.isNull(multiTypeList)) {
            this.items.clear();
            this.items.addAll(multiTypeList);
            notifyDataSetChanged();
        }
    }

    public void appendItems(MultiTypeList multiTypeList) {
        if (!EmptyChecks.isNull(multiTypeList) && !multiTypeList.isEmpty()) {
            // New rows go in after the header and the existing rows, ahead of the footer.
            int itemCount = (this.header != null ? 1 : 0) + this.items.size();
            this.items.addAll(multiTypeList);
            notifyItemRangeInserted(itemCount, multiTypeList.size());
        }
    }

    public void insertItems(MultiTypeList multiTypeList, int i) {
        // The index i counts within items and ignores the header. i equal to the size appends; a
        // larger i is ignored.
        if (!EmptyChecks.isNull(multiTypeList) && !multiTypeList.isEmpty() && this.items.size() >= i) {
            this.items.addAll(i, multiTypeList);
            notifyDataSetChanged();
        }
    }
}

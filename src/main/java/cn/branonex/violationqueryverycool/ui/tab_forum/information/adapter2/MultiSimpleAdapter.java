/*
 * Multi-type adapter with its own item list that adds one synthetic footer row after the data
 * while load-more is enabled. getItemCount, getItem and getItemViewType all count that extra last
 * slot, so they agree on where the footer is. Items are replaced in full with a whole-list
 * refresh, or appended with a range-insert notification.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.information.adapter2;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.support.clutils.util.EmptyChecks;

public class MultiSimpleAdapter extends MultiTypeAdapter {

    /**
     * 是否可用上拉加载
     */
    protected boolean loadMoreEnabled = true;

    private MultiTypeList items = new MultiTypeList();

    @Override
    public final void register(Class<?> itemClass, ItemProvider byClass) {
        super.register(itemClass, byClass);
    }


    @Override
    public Object getItem(int position) {
        // With 3 data items and load-more on, the count is 4, so position 3 yields a new FootItem
        // and positions 0 to 2 come from the list.
        if (position == getItemCount() - 1 && loadMoreEnabled) {
            return new FootItem();
        }
        return items.get(position);
    }


    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1 && loadMoreEnabled) {
            return indexOf(FootItem.class);
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        int size = items.size();
        return loadMoreEnabled ? size + 1 : size;
    }

    public void replaceItems(MultiTypeList items) {
        // Null or empty input leaves the current items untouched instead of clearing them.
        if (!EmptyChecks.isNull(items) && !items.isEmpty()) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void appendItems(MultiTypeList items) {
        if (EmptyChecks.isNotEmpty(items)) {
            // Taken before adding: new rows go in right after the existing data, ahead of the
            // footer when load-more is enabled.
            int start = this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    public void clearItems() {
        // Unlike replaceItems and appendItems, this sends no change notification.
        items.clear();
    }
}

/*
 * Keeps the rows of a mixed-type RecyclerView list in a MultiTypeList and, while load-more is on,
 * adds one footer row after them. getItemCount and getItem both count that extra slot. Every
 * method that changes the list updates the backing list first and then sends the matching notify
 * call, so row animations match the new positions.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.spitslot.adapter;

import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.support.clutils.util.EmptyChecks;

public class ViolationSpitSlotMultiAdapter extends MultiTypeAdapter {

    /**
     * When true, one FootItem row follows the real items. Defaults to on.
     */
    private boolean showLoadMore = true;

    private MultiTypeList items = new MultiTypeList();

    @Override
    public Object getItem(int position) {

        // The last slot is the footer only while load-more is on. For example, 4 items give a
        // count of 5, and position 4 returns a new FootItem on every call.
        if (position == getItemCount() - 1 && showLoadMore) {
            return new FootItem();
        } else {
            return items.get(position);
        }
    }

    @Override
    public int getItemCount() {
        return showLoadMore ? items.size() + 1 : items.size();
    }

    /**
     * 手动add
     */
    public void addItem(Object item) {
        if (EmptyChecks.isNotNull(item)) {
            // The old size becomes the new item's position, so the footer shifts down by one. With
            // 3 items, the insert is at position 3.
            int lastPosition = items.size();
            items.add(item);
            notifyItemInserted(lastPosition);
        }
    }

    /**
     * 设置加载更多
     *
     * @param showLoadMore 是否显示加载更多
     */
    public void setLoadMoreEnabled(boolean showLoadMore) {
        // Only flips the flag. getItemCount and getItem follow it at once, but no notify call is
        // sent here.
        this.showLoadMore = showLoadMore;
    }


    public void appendItems(MultiTypeList newItems) {
        if (!EmptyChecks.isNull(newItems) && !newItems.isEmpty()) {
            // For example, 5 items plus 3 new ones notify the range (5, 3).
            int startPosition = items.size();
            items.addAll(newItems);
            notifyItemRangeInserted(startPosition, newItems.size());
        }
    }

    /**
     * 替换list（类似刷新）
     */
    public void replaceItems(MultiTypeList newItems) {
        // A null or empty list leaves the current rows untouched, so this method cannot be used to
        // clear the list.
        if (!EmptyChecks.isNull(newItems) && !newItems.isEmpty()) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    /**
     * 该item数据是否存在
     */
    public boolean containsItem(Object item) {
        return items.contains(item);
    }

    /**
     * 向指定index插入数据
     *
     * @param newItems 新数据
     * @param index    索引
     */
    public void insertItems(MultiTypeList newItems, int index) {
        if (EmptyChecks.isEmpty(newItems)) {
            return;
        }
        // index may equal the size, which appends at the end. A larger index is ignored without
        // notifying.
        if (items.size() >= index) {
            items.addAll(index, newItems);
            notifyItemRangeInserted(index, newItems.size());
        }
    }

    /**
     * 删除item
     */
    public void removeItem(Object item) {
        if (items.contains(item)) {
            // Removes the first equal item by its index.
            int position = items.indexOf(item);
            items.remove(position);
            notifyItemRemoved(position);// 删除动画
            // Rows after the removed one each moved up one position, so they are rebound. For
            // example, removing index 1 of 5 items rebinds 3 rows, positions 1 to 3.
            notifyItemRangeChanged(position, items.size() - position); // 这里加入item刷新的动画
        }
    }
}

/*
 * Multi-type adapter over a list of items plus a trailing footer row, a fresh FootItem, counted
 * while hasMore is true. getItemCount, getItem and getItemViewType share that layout: the last row
 * is the footer, and every other position is the items index itself. The mutators change the list
 * and send notify calls, except replaceItemWith and clearItems, which send none.
 */
package com.dratetia.support.cllistfragment;

import androidx.annotation.Nullable;

import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.support.clutils.util.EmptyChecks;

/**
 * 带加载更多行的多类型适配器
 */
public class MultiSimpleAdapter extends MultiTypeAdapter {
    protected boolean hasMore = true;

    private MultiTypeList items = new MultiTypeList();

    @Override
    public Object getItem(int position) {
        // Example: three items with hasMore give a count of 4, so position 3 is the footer.
        if (position == getItemCount() - 1 && hasMore) {
            return new FootItem();
        }
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {

        if (position == getItemCount() - 1 && hasMore) {
            return indexOf(FootItem.class);
        } else {
            // Rows other than the footer take their view type from the parent adapter.
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        int count = items.size();
        if (hasMore) {
            count++;
        }
        return count;
    }

    /**
     * 列表数据是否为空
     * @return
     */
    public boolean isListEmpty(){
        return items.size() == 0;
    }


    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void replaceItem(@Nullable Object object){
        // indexOf matches by equals, so the first equal item already stored is swapped for this
        // instance.
        if (EmptyChecks.isNotNull(object) && items.contains(object)) {
            int pos = items.indexOf(object);
            items.set(pos, object);
            notifyItemChanged(pos);
        }
    }

    public void replaceItemWith(@Nullable Object old, @Nullable Object object){
        if(EmptyChecks.isNull(old) || EmptyChecks.isNull(object)){
            return;
        }

        if(items.contains(old)){
            int pos = items.indexOf(old);
            // The first equal element is replaced in place, and no notify call is made here.
            items.set(pos, object);
        }

    }

    /**
     * 插入数据
     *
     * @param object
     */
    public void insertItem(@Nullable Object object, int positionStart) {

        if (EmptyChecks.isNull(object)) {
            return;
        }

        // A position equal to the size appends; a larger one is ignored.
        if (items.size() < positionStart) {
            return;
        }

        items.add(positionStart, object);
        notifyItemInserted(positionStart);
        notifyItemRangeChanged(positionStart, items.size());
    }

    /**
     * 插入多个数据
     *
     * @param list
     */
    public void insertItems(@Nullable MultiTypeList list, int positionStart) {

        if (EmptyChecks.isNull(list) || list.isEmpty()) {
            return;
        }

        if (items.size() < positionStart) {
            return;
        }

        items.addAll(positionStart, list);
        notifyItemRangeInserted(positionStart, list.size());
    }

    /**
     * 替换数据
     *
     * @param list
     */
    public void replaceItems(@Nullable MultiTypeList list) {
        // An empty list is ignored too, so this never clears the rows; clearItems does that.
        if (EmptyChecks.isNull(list) || list.isEmpty()) {
            return;
        }
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();

    }

    /**
     * 添加数据，不可以为空
     *
     * @param list
     */
    public void addItems(@Nullable MultiTypeList list) {
        if (EmptyChecks.isNotEmpty(list)) {
            // Counted before the add, so the new rows go in ahead of the footer row.
            int count = items.size();
            items.addAll(list);
            notifyItemRangeInserted(count, list.size());
        }
    }

    /**
     * 删除数据条目
     *
     * @param o
     */
    public void removeItem(Object o) {
        if (items.contains(o)) {
            int removedIndex = items.indexOf(o);
            items.remove(removedIndex);
            notifyItemRemoved(removedIndex);
            // Rows from the removed index to the end are marked changed so that their bound
            // positions update.
            notifyItemRangeChanged(removedIndex, items.size() - removedIndex);
        }
    }

    public MultiTypeList getDataList(){
        return items;
    }

    /**
     * 清空数据
     */
    public void clearItems(){
        items.clear();
    }
}

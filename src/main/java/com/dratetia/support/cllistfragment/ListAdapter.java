/*
 * Backs a RecyclerView with a multi-type list made of an optional header in row 0, the items, and
 * a trailing footer row while hasMore is true. The footer row is a fresh FootItem each time.
 * getItemCount and getItem use the same offsets, so every position maps to header, item or footer
 * in one place. getItemViewType picks the footer's type, or the type found for the class that
 * onFlattenClass returns for the item. The mutators change the items list and send the matching
 * RecyclerView notify calls.
 */
package com.dratetia.support.cllistfragment;

import androidx.annotation.Nullable;

import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.item.HeadItem;
import com.dratetia.support.clutils.util.EmptyChecks;

/**
 * 支持头布局和加载更多行
 */
public class ListAdapter extends MultiTypeAdapter{

    //头布局
    private HeadItem header;

    /**
     * Holds only the data rows, not the header or footer. getDataList hands out this same list, so
     * changes made through it send no notify calls.
     */
    private MultiTypeList items = new MultiTypeList();

    /**
     * Starts true, so the footer row is counted until setHasMore(false) is called; the setter
     * itself sends no notify call.
     */
    private boolean hasMore = true;

    public boolean getHasMore(){
        return hasMore;
    }

    public void setHasMore(boolean hasMore){
        this.hasMore = hasMore;
    }

    @Override
    public Object getItem(int position){
        //头布局占第一行
        if(position == 0 && header != null){
            return header;
        }

        // The footer check comes after the header check. With no header, no items and hasMore set,
        // the count is 1 and row 0 is the footer.
        if(position == getItemCount() -1 && hasMore){
            return new FootItem();
        }

        // Example: a header, three items and hasMore give five rows. Position 2 maps to items
        // index 1, and position 4 is the footer.
        int realPosition = header != null ? position - 1 : position;
        return items.get(realPosition);
    }

    public MultiTypeList getDataList(){
        return items;
    }

    /**
     * The class an item's provider is registered under; subclasses map items to other classes.
     */
    public Class onFlattenClass(Object item){
        return item.getClass();
    }

    @Override
    public int getItemViewType(int position){

        if(position == getItemCount() - 1 && hasMore){
            return indexOf(FootItem.class);
        }else{
            return indexOf(onFlattenClass(getItem(position)));
        }
    }

    @Override
    public int getItemCount(){
        int count = items.size();
        if(hasMore){
            count++;
        }

        return header != null ? count +1 : count;
    }

    /**
     * 替换数据列表
     *
     * @param list
     */
    public void replaceItems(@Nullable final MultiTypeList list){
        // A null list leaves the rows as they are, while an empty list clears them.
        if(EmptyChecks.isNull(list)){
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
    public void addItems(@Nullable final MultiTypeList list){
        if(EmptyChecks.isNull(list) || list.isEmpty()){
            return;
        }
        // Taken before the add: the new rows go in after the header and the existing rows, ahead
        // of the footer row.
        int count = (header != null ? 1 : 0) + items.size();
        items.addAll(list);
        notifyItemRangeInserted(count, list.size());
    }

    /**
     * 插入一个 Item
     *
     * @param object
     * @param position
     */
    public void insertItem(@Nullable Object object, int position){
        if(EmptyChecks.isNull(object)){
            return;
        }
        // A position equal to the size appends; a larger one is ignored.
        if(items.size() < position){
            return;
        }

        items.add(position, object);
        notifyItemInserted(position);
    }

    /**
     * 在给定的 position 位置前添加
     *
     * @param list
     * @param position
     */
    public void insertItems(@Nullable MultiTypeList list, int position){
        if(EmptyChecks.isNull(list) || list.isEmpty()){
            return;
        }
        if(items.size() < position){
            return;
        }

        items.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
    }

    /**
     * 添加一个 item
     *
     * @param item
     */
    public void addItem(@Nullable Object item){
        if(EmptyChecks.isNull(item)){
            return;
        }

        int position = items.size();
        items.add(item);
        notifyItemInserted(position);
    }

    /**
     * 移除数据
     *
     * @param positionStart
     * @param itemCount
     */
    public void removeRange(int positionStart, int itemCount){
        // Each pass removes at positionStart because later items shift down into that slot, so the
        // loop only counts itemCount removals.
        for(int i = positionStart; i < positionStart + itemCount; i++){
            items.remove(positionStart);
        }
        notifyItemRangeRemoved(positionStart, itemCount);
        // Rows from positionStart to the end are marked changed so that their bound positions
        // refresh.
        notifyItemRangeChanged(positionStart, items.size() - positionStart);
    }

    /**
     * 移除子项
     *
     * @param position
     */
    public void removeItemAt(int position){

        if(items.size() > position){
            items.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, items.size()-position);
        }
    }

    /**
     * 删除数据条目
     *
     * @param o
     */
    public void removeItem(Object o){
        // indexOf matches by equals, so only the first equal item is removed.
        if(items.contains(o)){
            int pos = items.indexOf(o);
            removeItemAt(pos);
        }
    }

    /**
     * 替换数据
     *
     * @param position
     * @param object
     */
    public void replaceItemAt(int position, Object object){
        if(EmptyChecks.isNull(object)){
            return;
        }
        items.remove(position);
        items.add(position, object);
        notifyDataSetChanged();
    }

    /**
     * 替换元素
     *
     * @param object
     */
    public void replaceItem(Object object){
        if(EmptyChecks.isNull(object)){
            return;
        }
        if(items.contains(object)){
            int position = items.indexOf(object);
            // The equal item already in the list is swapped for the given instance at the same
            // index.
            items.set(position, object);
            notifyItemChanged(position);
        }

    }

    /**
     * 移除数据，数组越界安全版本
     *
     * @param positionStart
     * @param itemCount
     */
    public void removeRangeClamped(int positionStart, int itemCount){
        // Example: with 6 items, removeRangeClamped(3, 5) clamps to 6 and removes three items. It
        // then notifies removal of (3, 3) and a change over the zero rows left from index 3.
        if(positionStart >= items.size()){
            return;
        }

        int clamp = Math.min(positionStart + itemCount, items.size());
        for(int i = positionStart; i < clamp; i++){
            items.remove(positionStart);
        }
        // The notify calls use the clamped count, not the requested itemCount.
        notifyItemRangeRemoved(positionStart, clamp - positionStart);
        notifyItemRangeChanged(positionStart, items.size() - positionStart);
    }

}

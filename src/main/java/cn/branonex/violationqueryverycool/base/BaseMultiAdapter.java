/*
 * Abstract adapter that lays out an optional header at position 0, then the data list, then an
 * optional footer at the last position. getItem and getItemCount are final, so subclasses change
 * only how data is read, through getDataItem and getDataCount. Null data items are shown as one
 * shared placeholder. addFooter and appendItems announce their insertions at positions computed
 * from the count before the change.
 */
package cn.branonex.violationqueryverycool.base;

import android.view.View;

import cn.branonex.violationqueryverycool.ui.tab_forum.news.adapter.item.PlaceholderItem;

import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.item.HeadItem;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.libraries.clui.multitype.list.provider.HeadProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiAdapter<T> extends MultiTypeAdapter {
    protected List<T> items = new ArrayList<>();
    private FootItem footer;
    private HeadItem header;
    private PlaceholderItem placeholder = new PlaceholderItem();

    public BaseMultiAdapter() {
        register(FootItem.class, new FootProvider());
        register(HeadItem.class, new HeadProvider());
    }

    @Override
    public final Object getItem(int index) {
        // With a header, a footer and 3 data items the count is 5: position 0 is the header,
        // position 4 is the footer, and position 2 reads data index 1 after the shift below.
        if (index == 0 && header != null) return header;
        if (index == getItemCount() - 1 && footer != null) return footer;
        T item;
        if (header != null) index--;

        item = getDataItem(index);

        return item != null ? item : placeholder;
    }

    public T getDataItem(int position) {
        return items.get(position);
    }

    @Override
    public final int getItemCount() {
        int count = getDataCount();
        if (footer != null) count++;
        if (header != null) count++;
        return count;
    }

    public int getDataCount() {
        // items can be null after setItems(null), and the count is then 0.
        return items == null ? 0 : items.size();
    }

    public void addFooter(View footerView) {
        ((FootProvider) delegate.getProviderByClass(FootItem.class)).setFootView(footerView);
        int index = getItemCount();
        if (footer == null) {
            footer = new FootItem();
            // index was the old count, which is the footer's last position once footer is set.
            notifyItemInserted(index);
        } else {
            // A footer already exists, so index - 1 is its position and only that row is
            // refreshed.
            notifyItemChanged(index - 1);
        }
    }

    /**
     * 添加多条数据
     * @param items 数据列表
     */
    public void appendItems(List<T> items) {
        int hidePlaceholder = footer == null ? 0 : 1;
        // New items go just before the footer: with no header, 3 data items and a footer, the
        // count is 4, so the range is inserted starting at position 3.
        final int placeholderPosition = getItemCount() - hidePlaceholder;
        this.items.addAll(items);
        notifyItemRangeInserted(placeholderPosition, items.size());
    }

    /**
     * 设置全部数据
     * @param items 数据列表
     */
    public void setItems(List<T> items) {
        // Keeps the caller's list itself, so later appendItems calls add to that same list.
        this.items = items;
        notifyDataSetChanged();
    }

}

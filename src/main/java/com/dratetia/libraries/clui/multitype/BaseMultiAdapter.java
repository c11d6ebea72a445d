/*
 * Adapts a list whose positions are an optional header, then the data items, then an optional
 * footer. getItem, getItemCount and positionOf convert between adapter positions and indexes into
 * items. The header and footer are marker objects drawn by the head and foot providers that the
 * constructor registers. Each change method first updates items or the markers and then sends the
 * matching insert, remove or change notification.
 */
package com.dratetia.libraries.clui.multitype;

import android.view.View;

import com.dratetia.libraries.clui.multitype.list.item.EmptyItem;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.item.HeadItem;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.libraries.clui.multitype.list.provider.HeadProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>基于 {@link MultiTypeAdapter} 的 Adapter，可以方便的管理 items 的数据、header 与 footer</p>
 *
 * @param <T> items 的数据类型
 */
public abstract class BaseMultiAdapter<T> extends MultiTypeAdapter {

    protected List<T> items;

    private HeadItem header;
    private FootItem footer;

    private EmptyItem emptyItem;

    public BaseMultiAdapter() {
        items = new ArrayList<>();
        emptyItem = new EmptyItem();

        register(FootItem.class, new FootProvider());
        register(HeadItem.class, new HeadProvider());
    }

    /**
     * Example: a header, three items and a footer give a count of 5; position 0 is the header, 4
     * is the footer and 2 maps to items[1]. A null element is returned as the shared EmptyItem.
     */
    @Override
    public final Object getItem(int position) {
        if (position == 0 && header != null) {
            return header;
        }
        if (position == getItemCount() - 1 && footer != null) {
            return footer;
        }
        int relPos = (header != null) ? position - 1 : position;
        T item = getItemAt(relPos);
        return item != null ? item : emptyItem;
    }

    private T getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public final int getItemCount() {
        int count = getDataCount();
        if (footer != null) {
            count += 1;
        }
        if (header != null) {
            count += 1;
        }
        return count;
    }

    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Header and footer are matched by identity, data items through indexOf, which uses equals.
     */
    public int positionOf(Object item) {
        if (item == header) {
            return 0;
        } else if (item == footer) {
            return getItemCount() - 1;
        } else {
            int relPos = items.indexOf(item);
            return hasHeader() ? relPos + 1 : relPos;
        }
    }

    /**
     * 添加 FootView
     *
     * @param footView 添加的 View
     */
    public void addFooter(View footView) {
        ((FootProvider) delegate.getProviderByClass(FootItem.class))
                .setFootView(footView);

        // This is the count before the change: a new footer goes at this index, while an existing
        // footer sits at index - 1 and only its view is swapped.
        int index = getItemCount();
        if (footer == null) {

            footer = new FootItem();
            notifyItemInserted(index);

        } else {
            notifyItemChanged(index - 1);
        }
    }

    /**
     * 删除 FootView
     */
    public void removeFooter() {
        if (footer != null) {
            // Read before footer is cleared, so pos - 1 is where the footer was.
            int pos = getItemCount();
            footer = null;
            notifyItemRemoved(pos - 1);
        }
    }

    /**
     * 添加 HeadView
     *
     * @param headView 添加的 View
     */
    public void addHeader(View headView) {
        ((HeadProvider) delegate.getProviderByClass(HeadItem.class))
                .setHeadView(headView);

        if (header == null) {
            header = new HeadItem();
            notifyItemInserted(0);
        } else {
            notifyItemChanged(0);
        }
    }

    /**
     * 删除 HeadView
     */
    public void removeHeader() {
        if (header != null) {

            header = null;
            notifyItemRemoved(0);

        }
    }

    public boolean hasHeader() {
        return header != null;
    }

    /**
     * 这会替换 items 的内容，header 与 footer 不会受影响
     *
     * @param items 替换的内容
     */
    public void replaceItems(List<T> items) {
        if (items == null) {
            return;
        }

        FootItem savedFooter = footer;
        HeadItem savedHeader = header;
        int prevCount = getItemCount();

        // Header and footer are cleared along with items so the adapter reports no rows while the
        // whole previous range is removed; restoring them then reinserts every row, header and
        // footer included.
        this.items.clear();
        footer = null;
        header = null;
        notifyItemRangeRemoved(0, prevCount);

        footer = savedFooter;
        header = savedHeader;
        this.items.addAll(items);
        notifyItemRangeInserted(0, getItemCount());
    }

    /**
     * 将 items 追加到末尾
     *
     * @param items 追加的内容
     */
    public void appendItems(List<T> items) {
        // Inserts before any footer. Example: with a header, three items and a footer the offset
        // is 4, so two new items take positions 4 and 5 and the footer moves to 6.
        int offset = getItemCount() - (footer == null ? 0 : 1);
        this.items.addAll(items);
        notifyItemRangeInserted(offset, items.size());
    }

    /**
     * 清除 items 内容，header 与 footer 不会受影响
     */
    public void clearItems() {
        FootItem savedFooter = footer;
        HeadItem savedHeader = header;
        int prevCount = getItemCount();

        this.items.clear();
        footer = null;
        header = null;
        notifyItemRangeRemoved(0, prevCount);

        footer = savedFooter;
        header = savedHeader;
        // Only the header and footer remain, so at most two rows are reinserted.
        notifyItemRangeInserted(0, getItemCount());
    }

    public void setItems(List<T> items) {
        // The given list is kept, not copied, so later replaceItems, appendItems and clearItems
        // act on that same list.
        this.items = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }
}

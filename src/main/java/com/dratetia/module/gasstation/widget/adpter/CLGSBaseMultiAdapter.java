/*
 * Adapter over its own MultiTypeList that reports one extra row after the data and serves a footer
 * item for it while hasFooter() returns true. getItemCount, getItem and getItemViewType all treat
 * the last position as the footer, so a subclass that overrides hasFooter() changes all three
 * together. setItems swaps the whole list and redraws, while addItems appends and notifies only
 * the new range. The footer item is built on first use and then reused.
 */
package com.dratetia.module.gasstation.widget.adpter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.LazyThreadSafetyMode;

import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;


public class CLGSBaseMultiAdapter extends MultiTypeAdapter {
    /**
     * Kept at true here; only an override of hasFooter() can turn the footer off.
     */
    private final boolean hasFooter = true;
    private final MultiTypeList items = new MultiTypeList();
    /**
     * NONE mode takes no lock, so the footer should first be requested from a single thread;
     * FootProvider builds it.
     */
    private final Lazy footLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, FootProvider.INSTANCE);



    static final KProperty[] delegatedProperties = {
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CLGSBaseMultiAdapter.class), "foot", "getFoot()Lcom/dratetia/libraries/clui/multitype/list/model/Foot;"))
    };



    protected boolean hasFooter() {
        return this.hasFooter;
    }

    @Override
    public Object getItem(int position) {
        Object o;
        // the last position holds the footer when one is shown
        if (hasFooter() && position == getItemCount() - 1) {
            o = getFoot();
        } else {
            o = this.items.get(position);
        }
        Intrinsics.checkNotNullExpressionValue(o, "if (hasFooter && positio\u2026items[position]\n        }");
        return o;
    }

    @Override
    public int getItemCount() {
        // With 5 data items this reports 6, and the footer sits at position 5.
        return hasFooter() ? this.items.size() + 1 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer's view type is whatever index the FootItem class has among the adapter's
        // registered types.
        return (!hasFooter() || position != getItemCount() - 1) ? super.getItemViewType(position) : indexOf(FootItem.class);
    }

    public final void setItems(MultiTypeList multiTypeList) {
        Intrinsics.checkNotNullParameter(multiTypeList, "items");
        this.items.clear();
        this.items.addAll(multiTypeList);
        // A full refresh is used because the old and new lists can differ anywhere.
        notifyDataSetChanged();
    }

    /**
     * Insertion starts right after the old last data row, ahead of the footer.
     */
    public final void addItems(MultiTypeList multiTypeList) {
        Intrinsics.checkNotNullParameter(multiTypeList, "items");
        int itemCount = this.items.size();
        this.items.addAll(multiTypeList);
        // For example, 3 items plus 2 new ones notifies positions 3 and 4, and the footer moves
        // from 3 to 5 without its own notification.
        notifyItemRangeInserted(itemCount, multiTypeList.size());
    }

    /**
     * Returns the same FootItem on every call after the first.
     */
    private final FootItem getFoot() {
        Lazy lazy = this.footLazy;
        KProperty kProperty = delegatedProperties[0];
        return (FootItem) lazy.getValue();
    }
}

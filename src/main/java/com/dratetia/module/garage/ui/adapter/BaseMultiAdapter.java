/*
 * Serves a list of rows of mixed types from a private item list, plus one trailing footer row
 * while hasFooter returns true. getItemCount, getItem and getItemViewType all treat the last
 * position as the footer, so they must stay in step if a subclass overrides hasFooter. The footer
 * object is built lazily through ItemsFactory and then reused. In the code shown, only setItems
 * and addItems change the item list.
 */
package com.dratetia.module.garage.ui.adapter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;


public class BaseMultiAdapter extends MultiTypeAdapter {

    private final MultiTypeList items = new MultiTypeList();
    private final boolean footEnabled = true;
    /**
     * Holds the footer built on the first getFoot call; NONE mode does no locking between threads.
     */
    private final Lazy footLazyLazy;

    static final KProperty[] delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseMultiAdapter.class), "foot", "getFoot()Lcom/dratetia/libraries/clui/multitype/list/model/Foot;"))};

    protected boolean hasFooter() {
        return this.footEnabled;
    }

    // The footer, when enabled, occupies the last position after all items.
    @Override
    public Object getItem(int position) {
        Object item;
        // With 3 items and the footer on, the count is 4, so position 3 returns the footer and
        // positions 0 to 2 read from items.
        if(this.hasFooter()?position == this.getItemCount() - 1:false) {
            item = this.getFoot();
        } else {
            item = this.items.get(position);
        }

        Object result = item;
        Intrinsics.checkExpressionValueIsNotNull(result, "if (hasFooter && positio…items[position]\n        }");
        return result;
    }

    @Override
    public int getItemCount() {
        return this.hasFooter()?this.items.size() + 1:this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.hasFooter() && position == this.getItemCount() - 1?this.indexOf(FootItem.class):super.getItemViewType(position);
    }

    public final void setItems(MultiTypeList items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public final void addItems(MultiTypeList items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        // This old size, read before addAll, is the first new position. With 5 items and 3 added,
        // rows 5 to 7 are reported as inserted, and the footer moves from position 5 to 8.
        int added = this.items.size();
        this.items.addAll(items);
        this.notifyItemRangeInserted(added, items.size());
    }

    private final FootItem getFoot() {
        Lazy lazy = this.footLazyLazy;
        KProperty property = delegatedProperties[0];
        return (FootItem) lazy.getValue();
    }

    public BaseMultiAdapter() {
        this.footLazyLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, ItemsFactory.INSTANCE);
    }

}

/*
 * Keeps a private list of items and, when hasFooter() is true, adds one lazily created footer
 * after them. Count, item lookup and view type all follow the same rule: with a footer, the last
 * position maps to the footer and every other position maps to the list. Subclasses turn the
 * footer on or off by overriding hasFooter(). setItems replaces the whole list and refreshes every
 * row.
 */
package com.dratetia.module.addressbook.ui.adapter;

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

public class CLABBaseMultiAdapter extends MultiTypeAdapter {
    static final KProperty[] footPropertyRefs = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CLABBaseMultiAdapter.class), "foot", "getFoot()Lcom/dratetia/libraries/clui/multitype/list/model/Foot;"))};
    private final boolean footerEnabled = true;
    /**
     * Built by FootItemFactory on first access and reused after that; mode NONE adds no locking,
     * so concurrent first access is not guarded.
     */
    private final Lazy footLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, FootItemFactory.INSTANCE);
    private final MultiTypeList items = new MultiTypeList();

    protected boolean hasFooter() {
        return this.footerEnabled;
    }

    private final FootItem getFoot() {
        Lazy lazy = this.footLazy;
        KProperty property = footPropertyRefs[0];
        return (FootItem) lazy.getValue();
    }

    @Override
    public Object getItem(int position) {
        Object item;
        // The footer occupies the position after the last item
        if (hasFooter() && position == getItemCount() - 1) {
            item = getFoot();
        } else {
            item = this.items.get(position);
        }
        Intrinsics.checkExpressionValueIsNotNull(item, "if (hasFooter && positio…items[position]\n        }");
        return item;
    }

    @Override
    public int getItemCount() {
        // With a footer, 3 items give a count of 4, and position 3 is the footer.
        return hasFooter() ? this.items.size() + 1 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer position gets the value indexOf returns for FootItem; every other position is
        // left to the base class.
        return (!hasFooter() || position != getItemCount() - 1) ? super.getItemViewType(position) : indexOf(FootItem.class);
    }

    public final MultiTypeList getItems() {
        // Returns a copy, so a caller cannot change the adapter's list except through setItems.
        MultiTypeList multiTypeList = new MultiTypeList();
        multiTypeList.addAll(this.items);
        return multiTypeList;
    }

    public final void setItems(MultiTypeList multiTypeList) {
        Intrinsics.checkParameterIsNotNull(multiTypeList, "items");
        this.items.clear();
        this.items.addAll(multiTypeList);
        notifyDataSetChanged();
    }
}

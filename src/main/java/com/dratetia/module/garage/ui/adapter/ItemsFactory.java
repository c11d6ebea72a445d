/*
 * Initializer for BaseMultiAdapter's lazy footer: each invoke builds a new FootItem, and the lazy
 * calls it at most once per adapter.
 */
package com.dratetia.module.garage.ui.adapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clui.multitype.list.item.FootItem;

final class ItemsFactory extends Lambda implements Function0 {

    public static final ItemsFactory INSTANCE = new ItemsFactory();

    @Override
    public Object invoke() {
        return this.createItems();
    }

    public final FootItem createItems() {
        return new FootItem();
    }

    ItemsFactory() {
        super(0);
    }
}

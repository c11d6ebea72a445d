/*
 * A singleton no-argument function that returns a new FootItem on each call; CLABBaseMultiAdapter
 * uses it as the initializer for its lazy footer.
 */
package com.dratetia.module.addressbook.ui.adapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clui.multitype.list.item.FootItem;

final class FootItemFactory extends Lambda<FootItem> implements Function0<FootItem> {
    public static final FootItemFactory INSTANCE = new FootItemFactory();

    FootItemFactory() {
        super(0);
    }

    public final FootItem createFoot() {
        return new FootItem();
    }

    @Override
    public FootItem invoke() {
        return createFoot();
    }
}

package com.dratetia.module.gasstation.widget.adpter;

import O00000Oo.O0000O0o.O000000o.O000000o_2;
import O00000Oo.O0000O0o.O00000Oo.O00oOooO;

import com.dratetia.libraries.clui.multitype.list.item.FootItem;

/**
 * Supplier used by the adapter's lazy footer delegate; each call to create returns a new FootItem.
 */
final class FootProvider extends O00oOooO implements O000000o_2 {
    public static final FootProvider INSTANCE = new FootProvider();

    @Override
    public Object invoke() {
        return create();
    }

    public final FootItem create() {
        return new FootItem();
    }

    FootProvider() {
        super(0);
    }
}

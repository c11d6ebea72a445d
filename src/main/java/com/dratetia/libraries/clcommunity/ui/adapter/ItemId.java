/*
 * Wraps an id string as an ItemState by handing it to the parent constructor.
 */
package com.dratetia.libraries.clcommunity.ui.adapter;

import com.dratetia.libraries.clcommunity.ui.adapter.model.ItemState;

public final class ItemId extends ItemState {

    public ItemId(String id) {
        super(id);
    }
}

/*
 * Multi-type adapter backed by one list it owns. getItem and getItemCount read that list, and
 * setItems copies new entries into it and redraws the whole view.
 */
package com.dratetia.module.usedcartrader.adpter;

import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.clutils.util.EmptyChecks;

public class SimpleMultiAdapter extends MultiTypeAdapter {

    private MultiTypeList items = new MultiTypeList();

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live list; edits made through it trigger no notifyDataSetChanged.
     */
    public MultiTypeList getItems() {
        return items;
    }

    public void setItems(MultiTypeList items) {
        // A null argument changes nothing, while an empty list clears all items and refreshes.
        if (EmptyChecks.isNull(items)) return;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}

package com.dratetia.module.gasstation.widget.adpter;

import O00000Oo.O0000O0o.O00000Oo.O0000o;
import O00000Oo.O0000O0o.O00000Oo.O000OOo0;
import O00000Oo.O0000O0o.O00000Oo.O000Oo0;
import O00000Oo.O0000O0o_2;
import O00000Oo.O0000OOo_2;
import O00000Oo.O0000Ooo.O000OO00;
import O00000Oo.O0000o0_2;

import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;

import java.util.Collection;

/**
 * Adapter that always appends one footer row after the data items, since hasFooter is fixed to
 * true.
 */
public class CLGSBaseMultiAdapter extends MultiTypeAdapter {
    private final boolean hasFooter = true;
    private final MultiTypeList items = new MultiTypeList();
    private final O0000O0o_2 foot$delegate = O0000OOo_2.O000000o(O0000o0_2.NONE, FootProvider.INSTANCE);



    static final O000OO00[] delegatedProperties = {
            (O000OO00) O000Oo0.O000000o(new O000OOo0(O000Oo0.O000000o(CLGSBaseMultiAdapter.class), "foot", "getFoot()Lcom/dratetia/libraries/clui/multitype/list/model/Foot;"))
    };



    protected boolean hasFooter() {
        return this.hasFooter;
    }

    /**
     * Positions 0 to items.size()-1 map to data items; only position items.size() returns the
     * footer.
     */
    @Override
    public Object getItem(int position) {
        Object o;
        // the last position holds the footer when one is shown
        if (hasFooter() && position == getItemCount() - 1) {
            o = getFoot();
        } else {
            o = this.items.get(position);
        }
        O0000o.O000000o(o, "if (hasFooter && positio\u2026items[position]\n        }");
        return o;
    }

    @Override
    public int getItemCount() {
        // The footer adds one row, so an empty list still reports a count of 1.
        return hasFooter() ? this.items.size() + 1 : this.items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // The footer row uses the view type registered for FootItem; the footer type must be
        // registered or indexOf will not find it.
        return (!hasFooter() || i != getItemCount() - 1) ? super.getItemViewType(i) : indexOf(FootItem.class);
    }

    /**
     * Replaces all data and triggers a full rebind; the footer stays as the last row.
     */
    public final void setItems(MultiTypeList multiTypeList) {
        O0000o.O00000Oo(multiTypeList, "items");
        this.items.clear();
        this.items.addAll((Collection) multiTypeList);
        notifyDataSetChanged();
    }

    /**
     * Insertion starts at the count taken before adding, which includes the footer, so the
     * reported range begins one past the old last data row.
     */
    public final void addItems(MultiTypeList multiTypeList) {
        O0000o.O00000Oo(multiTypeList, "items");
        int itemCount = getItemCount();
        this.items.addAll((Collection) multiTypeList);
        notifyItemRangeInserted(itemCount, multiTypeList.size());
    }

    /**
     * The footer item is created once on first access and the same instance is reused afterwards.
     */
    private final FootItem getFoot() {
        O0000O0o_2 lazy = this.foot$delegate;
        O000OO00 kProperty = delegatedProperties[0];
        return (FootItem) lazy.getValue();
    }
}

/*
 * Keeps its own MultiTypeList, serving position lookups and the count from it, and replaceItems
 * swaps the whole content. Null or empty input is ignored, so the current rows stay.
 */
package cn.branonex.baojia.ui.fragment.ask_result;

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
     * Returns the live list; changes made through it do not notify the adapter.
     */
    public MultiTypeList getItems() {
        return items;
    }

    public void replaceItems(MultiTypeList listNew) {
        if (EmptyChecks.isNull(listNew) || listNew.isEmpty()) {
            return;
        }

        // Clears and refills the same list object, then notifies that every row has changed.
        items.clear();
        items.addAll(listNew);

        notifyDataSetChanged();
    }

}

/*
 * A list adapter whose rows come from its own MultiTypeList: getItem and getItemCount read from
 * it, and setItems replaces its whole content.
 */
package cn.branonex.clbussinesscommon.adapter;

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

    public void setItems(MultiTypeList list) {
        // A null or empty list is ignored, so the rows shown before stay and there is no refresh;
        // the list can't be cleared through this method.
        if (EmptyChecks.isNull(list) || list.isEmpty()) {
            return;
        }
        items.clear();
        items.addAll(list);
        // Replacing every item changes positions, so all rows are redrawn rather than a range.
        notifyDataSetChanged();
    }
}

/*
 * Keeps a MultiTypeList as the data of a MultiTypeAdapter. Subclasses register item providers, and
 * callers push data through setItems, which replaces the whole list and refreshes every row.
 */
package com.dratetia.module.carservice.adapter;

import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.clutils.util.EmptyChecks;

public class CLCSSimpleMultiAdapter extends MultiTypeAdapter {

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
     * 显示数据
     * @param xItems items 不接受 null，但是入参是 null 的情况下安全退出
     */
    public void setItems(MultiTypeList xItems) {
        if (EmptyChecks.isNull(xItems)) {
            return;
        }
        items.clear();
        items.addAll(xItems);
        notifyDataSetChanged();
    }
}

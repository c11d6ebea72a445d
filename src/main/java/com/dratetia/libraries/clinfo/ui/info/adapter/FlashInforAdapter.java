/*
 * Appends each non-empty batch to the list's data and redraws the whole list. A null or empty
 * batch returns early, so it neither touches the data nor triggers a refresh.
 */
package com.dratetia.libraries.clinfo.ui.info.adapter;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListAdapter;
import com.dratetia.support.clutils.util.EmptyChecks;

/**
 * 类的描述：闪资讯适配器
 */
public final class FlashInforAdapter extends ListAdapter {

    @Override
    public void addItems(MultiTypeList items) {
        if (EmptyChecks.isNull(items) || items.isEmpty()) {
            return;
        }
        getDataList().addAll(items);
        notifyDataSetChanged();
    }
}

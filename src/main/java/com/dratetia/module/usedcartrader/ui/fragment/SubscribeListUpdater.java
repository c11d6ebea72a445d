package com.dratetia.module.usedcartrader.ui.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.usedcartrader.adpter.SimpleMultiAdapter;
import com.dratetia.module.usedcartrader.model.CarSourceEmptyData;


/**
 * Observer callback that feeds the subscription list to the adapter, adding a placeholder when it
 * is empty.
 */
final class SubscribeListUpdater extends Lambda implements Function1 {
    final SimpleMultiAdapter adapter;

    @Override
    public Object invoke(Object items) {
        updateList((MultiTypeList) items);
        return Unit.INSTANCE;
    }

    public final void updateList(MultiTypeList multiTypeList) {
        boolean empty = true;
        // Empty means either null or a list with no elements.
        if (!(multiTypeList == null || multiTypeList.isEmpty())) {
            empty = false;
        }
        // Show an empty-state item when there are no subscriptions
        if (empty && multiTypeList != null) {
            // A null list is left as it is, so only an empty non-null list gets the placeholder.
            multiTypeList.add(new CarSourceEmptyData("暂无订阅", null, null));
        }
        this.adapter.setItems(multiTypeList);
    }

    SubscribeListUpdater(SimpleMultiAdapter simpleMultiAdapter) {
        super(1);
        this.adapter = simpleMultiAdapter;
    }
}

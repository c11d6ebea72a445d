/*
 * Multi-type adapter that draws UserInfo items with AttentionListProvider and FootItem items with
 * FootProvider. setItems passes a list on to the base adapter only when that list is not equal to
 * the current one.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.adapter;

import kotlin.jvm.internal.Intrinsics;

import cn.branonex.violationqueryverycool.ui.tab_forum.adapter.provider.AttentionListProvider;

import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;

import java.util.List;

public final class AttentionListAdapter extends BaseMultiAdapter {
    // an equal list is not set again
    @Override
    public void setItems(List items) {
        // Kotlin's areEqual is a null-aware equals, so passing null while the current list is null
        // is also skipped.
        if (!Intrinsics.areEqual(this.items, items)) {
            super.setItems(items);
        }
    }

    public AttentionListAdapter() {
        register(UserInfo.class, (ItemProvider)(new AttentionListProvider()));
        register(FootItem.class, (ItemProvider)(new FootProvider(0)));
    }
}

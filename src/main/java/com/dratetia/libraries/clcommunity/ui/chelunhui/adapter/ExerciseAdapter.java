/*
 * Builds a multi-type adapter for an activity list with text headers. It sends old activity items
 * to a separate provider, and both activity providers receive the same optional keyword.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter;

import com.dratetia.libraries.clcommunity.model.flag.ActivityItem;
import com.dratetia.libraries.clcommunity.ui.chelunhui.provider.ExerciseOldViewProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.provider.ExerciseViewProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.provider.TextHeaderProvider;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;

public final class ExerciseAdapter extends BaseMultiAdapter<Object> {
    private final String keyword;

    public ExerciseAdapter(String keyword) {
        this.keyword = keyword;
        register(ActivityItem.class, new ExerciseViewProvider(this.keyword));
        register(String.class, new TextHeaderProvider());
        // ForumRowUtils.class serves here only as a lookup key for old-style rows, not as an item
        // type.
        register(ForumRowUtils.class, new ExerciseOldViewProvider(this.keyword));
    }

    public ExerciseAdapter() {
        // Without a keyword, both activity providers receive null.
        this((String) null);
    }

    @Override
    public Class<?> onFlattenClass(Object item) {
        Class<?> clazz = null;
        // 旧版条目使用单独的样式
        if (item instanceof ActivityItem) {
            // Only an old flag of exactly 1 selects the old style; an activity with any other
            // value, and any other item, uses the base lookup.
            if (((ActivityItem) item).getOld() == 1) {
                clazz = ForumRowUtils.class;
            }
        }

        return clazz != null ? clazz : super.onFlattenClass(item);
    }
}

/*
 * Adapter over a mixed item list in which TitleItem entries mark sections, so the header type and
 * the sidebar letter lookup both hinge on that one class.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.adapter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.ui.fragment.ask_result.SimpleMultiAdapter;
import cn.branonex.baojia.ui.fragment.carIntro.widget.stick.HeaderTypeProvider;
import cn.branonex.baojia.ui.fragment.extracarlist.newenergy.provider.EvNormalTitleViewProvider;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.sidebar.SideBarIndex;

public final class EvFilterAdapter extends SimpleMultiAdapter implements HeaderTypeProvider<RecyclerView.ViewHolder>, SideBarIndex {
    @Override
    public int getHeaderType() {
        // The header type is taken from indexOf on the TitleItem class rather than from a fixed
        // constant.
        return indexOf(EvNormalTitleViewProvider.TitleItem.class);
    }

    /** Position of the first title item whose title starts with the given letter, or -1. */
    @Override
    public int getPositionForLetter(char c) {
        MultiTypeList items = getItems();
        Intrinsics.checkExpressionValueIsNotNull(items, "items");
        int index = 0;
        for (Object item : items) {
            int next = index + 1;
            // index only goes negative after wrapping past Integer.MAX_VALUE, and in that case
            // this throws instead of returning a bad position.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            if (item instanceof EvNormalTitleViewProvider.TitleItem) {
                String title = ((EvNormalTitleViewProvider.TitleItem) item).getTitle();
                // Compares the title's first character with c, both as one-character strings. A
                // null title becomes "null" and never matches, and an empty title makes first
                // throw. Example: for c = 'B', a title "Benz" at index 2 returns 2.
                if (Intrinsics.areEqual((Object) String.valueOf(title != null ? Character.valueOf(StringsKt.first((CharSequence) title)) : null), (Object) String.valueOf(c))) {
                    return index;
                }
            }
            index = next;
        }
        return -1;
    }
}

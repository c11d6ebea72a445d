/*
 * Feeds a tabbed pager from a list of title/fragment pairs: each page shows the pair's fragment,
 * and its title labels the tab. The list is cast, not copied, so the adapter sees any later
 * changes to that list object. Each change must be followed by notifyDataSetChanged so the pager
 * picks up the new count.
 */
package com.dratetia.module.gasstation.ui.detail.adpter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * @param list: 每一项: 页签标题 title: String, 内容fragment
 */
public final class CLGSContentAdapter extends FragmentPagerAdapter {

    private final List<Pair<String, Fragment>> tabs;

    @SuppressWarnings("unchecked")
    public CLGSContentAdapter(List<? extends Pair<String, ? extends Fragment>> list, FragmentManager fragmentManager) {
        super(fragmentManager);
        Intrinsics.checkParameterIsNotNull(list, "list");
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
        this.tabs = (List<Pair<String, Fragment>>) (List) list;
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).getSecond();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getFirst();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the pair's hashCode, which combines title and fragment, so swapping
        // either one gives a new id and a new page.
        return tabs.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        Intrinsics.checkParameterIsNotNull(object, "object");
        // Returning POSITION_NONE for every item makes the pager drop and rebuild all pages on
        // notifyDataSetChanged instead of keeping stale ones.
        return POSITION_NONE;
    }
}

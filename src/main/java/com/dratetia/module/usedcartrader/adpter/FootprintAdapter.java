/*
 * Pager adapter over a fixed list of fragments, one page per fragment, with page titles taken by
 * position from three built-in labels. A position past the last label gets an empty title instead
 * of throwing. getItem has no such guard and needs a position below the fragment count.
 */
package com.dratetia.module.usedcartrader.adpter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class FootprintAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;
    private final ArrayList<String> titles;

    @Override
    public CharSequence getPageTitle(int position) {
        // getOrNull returns null for a position outside the list, which is then turned into an
        // empty title.
        String raw = (String)CollectionsKt.getOrNull((List)this.titles, position);
        return (CharSequence)(raw != null ? raw : "");
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    public FootprintAdapter(List<? extends Fragment> list, FragmentManager fm) {
        super(fm);

        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(fm, "fm");
        this.fragments = list;
        // The labels are matched to pages by index only, so the fragment list must be in the same
        // order.
        this.titles = CollectionsKt.arrayListOf(new String[]{"我的收藏", "我的订阅", "咨询记录"});
    }
}

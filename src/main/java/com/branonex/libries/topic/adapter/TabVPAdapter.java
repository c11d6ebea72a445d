/*
 * Pages a caller-supplied list of fragments through a FragmentStatePagerAdapter. Both the page
 * count and the page titles come from a fixed two-element title array.
 */
package com.branonex.libries.topic.adapter;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Description: 发新帖，选择话题#和图集的Viewpager适配器
 */
public final class TabVPAdapter extends FragmentStatePagerAdapter {
    /**
     * Kept by reference from the constructor, so later changes to the caller's list show up in
     * getItem.
     */
    private final ArrayList<Fragment> fragments;
    private String[] titles;

    @Override
    public Fragment getItem(int i) {
        Object obj = this.fragments.get(i);
        // A null element in the list throws here instead of reaching the pager.
        Intrinsics.checkExpressionValueIsNotNull(obj, "fragments[position]");
        return (Fragment) obj;
    }

    @Override
    public int getCount() {
        // The count comes from titles, not from fragments, so the list must hold at least two
        // fragments or getItem(1) throws.
        return this.titles.length;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return this.titles[i];
    }

    public TabVPAdapter(FragmentManager fragmentManager, ArrayList<Fragment> arrayList) {
        super(fragmentManager);
        Intrinsics.checkParameterIsNotNull((Object) fragmentManager, "fragmentManager");
        Intrinsics.checkParameterIsNotNull((Object) arrayList, "fragments");
        this.fragments = arrayList;
        this.titles = new String[]{"", ""};
    }
}

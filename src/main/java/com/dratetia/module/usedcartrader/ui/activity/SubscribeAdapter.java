/*
 * Pager adapter that serves a fixed list of fragments by position, with the page count equal to
 * the list size.
 */
package com.dratetia.module.usedcartrader.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public final class SubscribeAdapter extends FragmentPagerAdapter {
    /**
     * This keeps the caller's list reference rather than a copy. The pager sees changes to that
     * list only after notifyDataSetChanged.
     */
    private List<? extends Fragment> fragments;

    public SubscribeAdapter(List<? extends Fragment> list, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragments = list;
    }

    @Override
    public Fragment getItem(int position) {
        // position must lie in 0..size-1, otherwise List.get throws IndexOutOfBoundsException.
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}

/*
 * Two-page fragment pager whose pages are EvCarRankListFragment instances differing only in the
 * code passed in, with a matching padded tab title for each.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.branonex.baojia.ui.fragment.extracarlist.newenergy.EvCarRankListFragment;

public final class EvRankVpAdapter extends FragmentPagerAdapter {
    /**
     * Positions map to codes as 0 → "1" and 1 → "2". Any other position yields an empty code,
     * which a count of 2 keeps the pager from requesting.
     */
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return EvCarRankListFragment.Companion.newInstance("1");
            case 1:
                return EvCarRankListFragment.Companion.newInstance("2");
            default:
                return EvCarRankListFragment.Companion.newInstance("");
        }
    }

    public int getCount() {
        return 2;
    }

    public int getItemPosition(Object obj) {
        Intrinsics.checkParameterIsNotNull(obj, "object");
        return super.getItemPosition(obj);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "container");
        Intrinsics.checkParameterIsNotNull(obj, "object");
        super.destroyItem(viewGroup, i, obj);
    }

    public CharSequence getPageTitle(int i) {
        switch (i) {
            case 0:
                // Order must match getItem, so tab 0 labels the page built with code "1".
                return " 纯电动 ";
            case 1:
                return " 插电混合 ";
            default:
                return "";
        }
    }

    public EvRankVpAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fm");
    }
}

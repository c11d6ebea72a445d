/*
 * Supplies the three tabs of a follow pager: followed series, browsing history, and the compare
 * list shown without its title. getItem builds a new fragment for a position, and getPageTitle
 * returns the matching tab label. Any position past 1 maps to the compare page in both.
 */
package cn.branonex.baojia.ui.fragment.follow;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.branonex.baojia.ui.fragment.FragmentCarCompareList;

public final class FollowVpAdapter extends FragmentPagerAdapter {
    public FollowVpAdapter(FragmentManager fm) {
        super(fm);
        Intrinsics.checkNotNullParameter(fm, "fm");
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return " 我的关注 ";
            case 1:
                return " 我的足迹 ";
            default:
                return " 对比 ";
        }
    }

    @Override
    public int getItemPosition(Object item) {
        Intrinsics.checkNotNullParameter(item, "object");
        return super.getItemPosition(item);
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so each
     * page is normally created once.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = FollowCarFragment.Companion.newInstance();
                break;
            case 1:
                fragment = HistoryCarFragment.companion.create();
                break;
            default:
                fragment = FragmentCarCompareList.newInstanceHideTitle();
                Intrinsics.checkNotNullExpressionValue(fragment, "FragmentCarCompareList.newInstanceHideTitle()");
                break;
        }
        return fragment;
    }

    /**
     * With no super call, the base adapter never detaches a page's fragment when it leaves the
     * offscreen range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object item) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(item, "object");
    }

    @Override
    public int getCount() {
        // Must stay in step with the switch cases in getItem and getPageTitle.
        return 3;
    }
}

/*
 * Three-page pager of CarRankFragment instances, each given a code from "1" to "3" along with a
 * matching padded tab title.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.branonex.baojia.ui.fragment.extracarlist.CarRankFragment;

public final class RankVpAdapter extends FragmentPagerAdapter {
    public int getCount() {
        return 3;
    }

    public int getItemPosition(Object obj) {
        Intrinsics.checkParameterIsNotNull(obj, "object");
        return super.getItemPosition(obj);
    }

    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return CarRankFragment.Companion.newInstance("1");
            case 1:
                return CarRankFragment.Companion.newInstance("2");
            // Any position other than 0 or 1 gets code "3", so position 2 and anything beyond it
            // share that code.
            default:
                return CarRankFragment.Companion.newInstance("3");
        }
    }

    public CharSequence getPageTitle(int i) {
        switch (i) {
            case 0:
                return " 销量榜 ";
            case 1:
                return " 人气榜 ";
            default:
                // Likewise every position from 2 up shares the third title, keeping the titles in
                // step with getItem.
                return " 安全榜 ";
        }
    }

    // Pages are never destroyed; only the arguments are checked.
    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "container");
        // Because super.destroyItem is not called, the fragments are not detached when the pager
        // scrolls away from them, so all three stay alive once created.
        Intrinsics.checkParameterIsNotNull(obj, "object");
    }

    public RankVpAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fm");
    }
}

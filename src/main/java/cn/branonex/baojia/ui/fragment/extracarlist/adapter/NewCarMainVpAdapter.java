/*
 * Fragment pager for the main new-car screen that maps positions to five fragment types, with a
 * tab title for each position. getCount alone decides how many pages appear, while getItem and
 * getPageTitle already cover positions 0 to 4.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.adapter;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.branonex.baojia.ui.fragment.FragmentCarTypeList;
import cn.branonex.baojia.ui.fragment.extracarlist.RecommendCarListFragment;
import cn.branonex.baojia.ui.fragment.extracarlist.VerticalNewCarIntoMarketFragment;
import cn.branonex.baojia.ui.fragment.extracarlist.newenergy.NewEnergyFilterFragment;
import cn.branonex.baojia.ui.fragment.vr.FragmentVrListContent;

public final class NewCarMainVpAdapter extends FragmentPagerAdapter {
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return new FragmentCarTypeList();
            case 1:
                return new RecommendCarListFragment();
            case 2:
                return new VerticalNewCarIntoMarketFragment();
            case 3:
                return new FragmentVrListContent();
            case 4:
                return new NewEnergyFilterFragment();
            default:
                // Any position past 4 falls back to the same fragment type as position 4.
                return new NewEnergyFilterFragment();
        }
    }

    public int getCount() {
        // With a count of 1 the pager only requests position 0, so just the first fragment and
        // title appear. Raising the count exposes the later cases in order.
        return 1;
    }

    public int getItemPosition(Object obj) {
        Intrinsics.checkParameterIsNotNull(obj, "object");
        return super.getItemPosition(obj);
    }

    public CharSequence getPageTitle(int i) {
        switch (i) {
            case 0:
                // Titles index the same way as getItem and are padded with a space on each side;
                // positions past 4 get an empty title.
                return " 选车 ";
            case 1:
                return " 热销榜 ";
            case 2:
                return " 上市新车 ";
            case 3:
                return " VR看车 ";
            case 4:
                return " 新能源 ";
            default:
                return "";
        }
    }

    public NewCarMainVpAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fm");
    }
}

/*
 * Backs a three-page pager with fixed fragments and matching tab titles, all created once per
 * adapter. Page order is fixed: FragmentForumAttention, the FragmentMainDiscover instance, then
 * FragmentForumRec, with titles[i] labelling fragments[i].
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.branonex.violationqueryverycool.ui.tab_forum.FragmentForumAttention;
import cn.branonex.violationqueryverycool.ui.tab_forum.FragmentForumRec;
import cn.branonex.violationqueryverycool.ui.tab_main.FragmentMainDiscover;

import java.util.List;

public final class MainAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = CollectionsKt.mutableListOf(new Fragment[]{new FragmentForumAttention(), FragmentMainDiscover.Companion.newInstance(), new FragmentForumRec()});
    /**
     * Titles match fragments by index, so reordering one list requires reordering the other.
     */
    private final List<String> titles = CollectionsKt.mutableListOf(new String[]{"关注", "发现", "社区"});

    public MainAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        Intrinsics.checkNotNullParameter(fragmentManager, "fm");
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // Positions outside 0 to 2 throw, since titles has exactly three entries.
        return this.titles.get(i);
    }

    @Override
    public Fragment getItem(int i) {
        return (Fragment) this.fragments.get(i);
    }

    @Override
    public int getItemPosition(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "object");
        // Keeps the default position result, so existing pages are not recreated on
        // notifyDataSetChanged.
        return super.getItemPosition(obj);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}

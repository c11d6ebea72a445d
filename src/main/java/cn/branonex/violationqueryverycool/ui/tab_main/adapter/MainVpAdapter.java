/*
 * Supplies a ViewPager with fragments and page titles by position, taken from two caller-supplied
 * lists. The two lists are indexed independently, and the page count comes from the fragment list
 * alone. Out-of-range positions fall back to null titles or empty fragments, and destroyItem does
 * nothing.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter;

import kotlin.collections.CollectionsKt;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页ViewPager适配器
 */
public final class MainVpAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    private final List<String> titles;

    public MainVpAdapter(FragmentManager fm, List<String> titles, List<? extends Fragment> fragments) {
        super(fm);
        this.titles = titles;
        // Both lists are stored as given, so later changes the caller makes to them are seen here.
        this.fragments = (List<Fragment>) fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // getOrNull returns null for a position outside titles, so a shorter title list gives
        // untitled pages instead of an exception.
        return CollectionsKt.getOrNull(this.titles, position);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        List<Fragment> list = this.fragments;
        // getLastIndex is size minus one, so with three fragments positions 0 to 2 are served; any
        // other position gets a fresh empty Fragment.
        if (position < 0 || position > CollectionsKt.getLastIndex(this.fragments)) {
            fragment = new Fragment();
        } else {
            fragment = (Fragment) list.get(position);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are kept; nothing is destroyed here.
    }
}

/*
 * Supplies a FragmentPager with up to three fragments and separately set tab titles, matched by
 * index. Fragments are added one at a time through addFragment, and titles are replaced in bulk
 * through setTitles. The two lists are not tied together, so a position without a title just
 * yields a null page title.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class CarSourceAdapter extends FragmentPagerAdapter {
    /**
     * Stays null until the first addFragment call, which is why getItem and getCount both check it
     * before use.
     */
    private ArrayList<Fragment> fragments;
    private final List<String> titles = new ArrayList<>();

    public CarSourceAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        Intrinsics.checkNotNullParameter(fragmentManager, "fm");
    }

    public final void setTitles(List<String> list) {
        Intrinsics.checkNotNullParameter(list, "titles");
        this.titles.clear();
        // Copies the entries, so later changes to the caller's list do not reach this adapter.
        this.titles.addAll(list);
    }

    public final void addFragment(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fra");
        ArrayList<Fragment> arrayList = this.fragments;
        if (arrayList != null) {
            // holds at most three fragments
            if (arrayList.size() > 2) {
                return;
            }
            arrayList.add(fragment);
            return;
        }
        ArrayList<Fragment> newList = new ArrayList<>();
        this.fragments = newList;
        if (newList != null) {
            newList.add(fragment);
        }
    }

    @Override
    public Fragment getItem(int i) {
        ArrayList<Fragment> arrayList = this.fragments;
        if (arrayList != null) {
            Object obj = arrayList.get(i);
            Intrinsics.checkNotNullExpressionValue(obj, "it[position]");
            return (Fragment) obj;
        }
        // Reached only before any fragment was added, while getCount still reports 0.
        return new Fragment();
    }

    @Override
    public int getCount() {
        ArrayList<Fragment> arrayList = this.fragments;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // A position with no title gives null instead of throwing.
        return CollectionsKt.getOrNull(this.titles, i);
    }
}

/*
 * Two-page fragment pager where each page is an EvFilterResultListFragment built from a page code
 * and the filter JSON held here. getItem reads the stored JSON when a page is first created, and
 * FragmentPagerAdapter reuses fragments it already made. So setJson must run before the pages are
 * built to reach them.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.branonex.baojia.ui.fragment.extracarlist.newenergy.EvFilterResultListFragment;

public final class EvFilterVpAdapter extends FragmentPagerAdapter {
    /**
     * Starts empty and afterwards holds the last non-empty value given to setJson.
     */
    private String json = "";

    public final void setJson(String str) {
        Intrinsics.checkParameterIsNotNull(str, "json");
        // Empty input is ignored, so an earlier JSON is kept rather than cleared.
        if (!TextUtils.isEmpty(str)) {
            this.json = str;
        }
    }

    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return EvFilterResultListFragment.Companion.newInstance("1", this.json);
            case 1:
                return EvFilterResultListFragment.Companion.newInstance("2", this.json);
            default:
                // With a count of 2 the pager never asks for this position; it would build a page
                // with an empty code and empty JSON.
                return EvFilterResultListFragment.Companion.newInstance("", "");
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
                // Titles are padded with a space on each side and must stay in the same order as
                // the pages in getItem.
                return " 价格低 ";
            case 1:
                return " 价格高 ";
            default:
                return "";
        }
    }

    public EvFilterVpAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fm");
    }
}

/*
 * Feeds a ViewPager with one page per category. setCategories rebuilds a parallel list of
 * fragments, chosen by category type, and then swaps in the categories. getCount and getPageTitle
 * read the category list while getItem reads the fragment list, so both must stay the same length.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dratetia.libraries.clcommunity.model.chelunhui.CircleMainModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.FragmentCircleCarSeries;
import com.dratetia.libraries.clcommunity.ui.chelunhui.FragmentCircleForum;
import com.dratetia.libraries.clcommunity.ui.chelunhui.FragmentMyCircle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CircleMainPagerAdapter extends FragmentPagerAdapter {
    private final int forumId;
    private final List<Fragment> fragments;
    /**
     * Stored as the list the caller passed, not a copy, so later changes to that list change
     * getCount.
     */
    private List<CircleMainModel> categories;

    public CircleMainPagerAdapter(FragmentManager fm, int forumId) {
        super(fm);
        this.forumId = forumId;
        this.fragments = new ArrayList<>();
        this.categories = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags each fragment with this id, so a position keeps the same tag
        // across category changes.
        return position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager drop and recreate all its pages on each
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return this.categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.categories.get(position).getTitle();
    }

    /**
     * Categories must be non-null, since the iterator is taken at once; an empty list leaves zero
     * pages.
     */
    public final void setCategories(List<CircleMainModel> categories) {
        this.fragments.clear();
        Iterator<CircleMainModel> iterator = categories.iterator();

        while(iterator.hasNext()) {
            CircleMainModel category = iterator.next();
            // Type 1 gets the user's-circle page and type 2 the car-series page; any other type
            // opens a forum page for that category's id.
            if (category.getType() == 1) {
                this.fragments.add(FragmentMyCircle.Companion.newInstance(this.forumId));
            } else if (category.getType() == 2) {
                this.fragments.add(FragmentCircleCarSeries.Companion.newInstance(this.forumId));
            } else {
                this.fragments.add(FragmentCircleForum.Companion.newInstance(category.getId(),this.forumId));
            }
        }

        // The categories are swapped in only after the fragments are built, and notification comes
        // last, so the pager sees both lists already matched.
        this.categories = categories;
        this.notifyDataSetChanged();
    }
}

/*
 * Pager adapter for the three tabs of one question tag: solved, hot and waiting for answers, each
 * a fragment built for the same tag id. The page list starts empty and is filled only by
 * refreshFragments, so the pager shows no pages until that is called. Titles are fixed and follow
 * the same order in which the fragments are added.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.adapter;

import kotlin.collections.CollectionsKt;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import cn.branonex.violationqueryverycool.ui.tab_forum.question.ask.tag.FragmentQuestionTagHot;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.ask.tag.FragmentQuestionTagSolve;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.ask.tag.FragmentQuestionTagWait;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class QuestionTagAdapter extends FragmentPagerAdapter {

    /**
     * Tag id passed to every tab fragment each time refreshFragments rebuilds them.
     */
    private final String tagId;
    private final List<Fragment> fragments;
    private final List<String> titles;

    public QuestionTagAdapter(FragmentManager fm, String tagId) {
        super(fm);
        this.tagId = tagId;
        fragments = new ArrayList<>();
        titles = Arrays.asList("已解决", "热门", "等你回答");
    }

    @Override
    public Fragment getItem(int position) {
        // Once filled, positions run from 0 to 2. Before refreshFragments the count is 0, so the
        // pager asks for no item.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so each slot keeps the same id across refreshes.
        return position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces the pager to recreate pages after notifyDataSetChanged()
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Replaces all three fragments with new instances and then notifies the pager. Without the
     * notify call the pager would keep the old count.
     */
    public final void refreshFragments() {
        fragments.clear();
        fragments.add(FragmentQuestionTagSolve.factory.newInstance(tagId));
        fragments.add(FragmentQuestionTagHot.factory.newInstance(tagId));
        fragments.add(FragmentQuestionTagWait.factory.newInstance(tagId));
        notifyDataSetChanged();
    }
}

/*
 * Shows two paged lists behind a two-tab segmented control in the toolbar, and keeps the tabs and
 * the pager in step in both directions. Checking a tab calls selectPage to move the ViewPager, and
 * a page change listener moves the tab back when the user swipes. The root view, tab bar, child
 * fragments and adapter are built once and reused on later onCreateView calls. The page listener
 * is added on every call. The toolbar's back icon finishes the host activity.
 */
package cn.branonex.violationqueryverycool.ui.message.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseFragment;
import cn.branonex.violationqueryverycool.widget.dratetia.SegmentedTabView;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdmire extends BaseFragment {
    /**
     * Pages in tab order: index 0 is FragmentAdmireMe and index 1 is FragmentAdmireUser. The
     * adapter reads this list directly, so its order must match the tab labels.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private SegmentedTabView tabBar;
    private View rootView;

    public static FragmentAdmire newInstance() {
        return new FragmentAdmire();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on first creation. Without this guard, a second call would add both
        // fragments again and give four pages.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_admire, container, false);
            // Labels are given in page order, so a tab index equals a pager position.
            tabBar = new SegmentedTabView(getActivity(), new String[]{"话题", "赞我的"});
            ClToolbar clToolbar = rootView.findViewById(R.id.navigationBar);
            clToolbar.setTabView(tabBar);
            tabBar.setCheckListener(new SegmentedTabView.OnTabCheckListener() {
                @Override
                public void check(int index) {
                    selectPage(index);
                }
            });
            clToolbar.setNavigationIcon(R.drawable.selector_generic_back_btn);
            clToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeActivity(v);
                }
            });
            tabBar.setCurrentIndex(0);

            fragments.add(FragmentAdmireMe.newInstance());
            fragments.add(FragmentAdmireUser.newInstance());
            viewPager = rootView.findViewById(R.id.viewpager);
            AdmirePagerAdapter pagerAdapter = new AdmirePagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
        }
        // Mirrors swipes onto the tab bar, the reverse direction of the check listener above.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabBar.setCurrentIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return rootView;
    }

    private void selectPage(int index) {
        viewPager.setCurrentItem(index);
    }

    private void closeActivity(View view){
        requireActivity().finish();
    }

    /**
     * getItem hands out the instances already held in fragments instead of building new ones, so
     * each page keeps its own loaded state.
     */
    private class AdmirePagerAdapter extends FragmentPagerAdapter {

        public AdmirePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Lets outside code switch pages. Before the first onCreateView the pager is null, so the call
     * does nothing instead of throwing.
     */
    public void setCurrentItem(int index) {
        if (null != viewPager) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are cleared because the pager outlives this call when the cached root view is
        // reused, and onCreateView adds the listener again.
        viewPager.clearOnPageChangeListeners();
    }
}

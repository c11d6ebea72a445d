/*
 * Provides a base for tabbed screens: init calls setupViews, which fills a view pager from the
 * items a subclass returns from getContentItems and links the tab strip to it, then calls the
 * onContentReady hook. Subclasses may override the layout, the item list, which is empty by
 * default, and how the two views are found. ContentItem pairs a tab title with its fragment, and
 * ContentAdapter serves both by position.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.recent_use;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

import com.dratetia.libraries.clui.tab.TabLayout;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;

public abstract class BaseTabActivity extends BaseActivity {

    private ContentAdapter contentAdapter;

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recent_use;
    }

    @Override
    protected void init() {
        setupViews();
        onContentReady();
    }

    public ArrayList<ContentItem> getContentItems() {
        return new ArrayList<>();
    }

    /**
     * getContentItems is called once here and its list goes to the adapter as is; the pager gets
     * the adapter before the tab strip is linked so the tabs can take titles from getPageTitle.
     * The indicator width is 20 dp converted to pixels.
     */
    protected final void setupViews() {
        this.tabLayout = findTabLayout();
        viewPager = findViewPager();
        @NonNull FragmentManager fragmentManager = getSupportFragmentManager();
        ArrayList<ContentItem> items = getContentItems();
        contentAdapter = new ContentAdapter(fragmentManager, items);
        viewPager.setAdapter(contentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setIndicatorWidth(DensityUtils.dpToPx(20));
        tabLayout.setTextBoldOnSelected(true);
    }

    public TabLayout findTabLayout() {
        View viewById = this.findViewById(R.id.tabs);
        return (TabLayout) viewById;
    }

    public ViewPager findViewPager() {
        View viewById = findViewById(R.id.viewPager);
        return (ViewPager) viewById;
    }

    public void onContentReady() {
    }

    public static final class ContentItem {
        private String name;

        public final String getName() {
            return name;
        }

        public final Fragment getFragment() {
            return fragment;
        }

        private Fragment fragment;


        public ContentItem(String name, Fragment fragment) {
            super();
            this.name = name;
            this.fragment = fragment;
        }

        @Override
        public boolean equals(@Nullable Object o1) {
            // Equal when it is the same object, or another ContentItem whose name and fragment are
            // both equal, with null fields compared null-safely.
            if (this!= o1){
                if (o1 instanceof ContentItem){
                    ContentItem it = (ContentItem) o1;
                    if (Intrinsics.areEqual(this.name,it.name)&&Intrinsics.areEqual(this.fragment,it.fragment)){
                        return true;
                    }
                }
                return false;
            }
            return true;
        }


        @Override
        public int hashCode() {

            // Computes 31 * hash(name) + hash(fragment) with null counting as 0, using the same
            // two fields as equals.
            int result = (name!= null?name.hashCode():0)*31;
            return result + (fragment != null ? fragment.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "ContentItem(name=" + name + ", fragment=" + fragment + ")";
        }
    }

    public static final class ContentAdapter extends FragmentPagerAdapter {
        private ArrayList<ContentItem> items;

        public ContentAdapter(@NonNull FragmentManager fm, @NonNull ArrayList<ContentItem> fragments) {
            super(fm);
            this.items = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.items.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return items.get(position).getFragment();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * FragmentPagerAdapter tags fragments by item id, so with ids equal to positions a
         * position that already has a fragment in the FragmentManager reuses it instead of calling
         * getItem.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged and
         * recreate it.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

    }
}

/*
 * Builds the discover tabs, where each CategoryTabModel becomes one page whose fragment type
 * depends on the category's id or type. setCategories creates a fragment for each id not yet
 * cached and then swaps in the new list, so a fragment survives category updates while its id
 * stays the same. getItem looks pages up by id in that cache, and getItemId derives ids from the
 * category id so FragmentPagerAdapter can match saved fragments. Tab items and titles come
 * straight from the category list.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.model.forum.ForumTabModel;
import cn.branonex.violationqueryverycool.model.main.category.CategoryTabModel;
import cn.branonex.violationqueryverycool.ui.CommonBrowserFragment;
import cn.branonex.violationqueryverycool.ui.tab_forum.FragmentForumList;
import cn.branonex.violationqueryverycool.ui.tab_main.FragmentDiscoverRecommend;
import cn.branonex.violationqueryverycool.ui.tab_main.FragmentInfoOrigin;

import com.dratetia.libraries.clinfo.ui.info.FragmentFlashInfo;
import com.dratetia.libraries.clinfo.ui.info.FragmentInformation;
import com.dratetia.libraries.clinfo.ui.info.FragmentMediaPlatformList;
import com.dratetia.libraries.clui.tab.TabItem;
import com.dratetia.libraries.clui.tab.TabItemProvider;
import com.dratetia.libries.clvideolist.StaggerVideoListFragment;

import java.util.ArrayList;
import java.util.List;

public final class MainDiscoverPagerAdapter extends FragmentPagerAdapter implements TabItemProvider {
    public static final Companion Companion = new Companion(null);
    /**
     * Keyed by category id; entries are added but never removed, so a category that drops out and
     * comes back reuses its old fragment.
     */
    private final ArrayMap<String, Fragment> fragmentCache = new ArrayMap<>();
    private List<CategoryTabModel> categories = new ArrayList<>();
    /**
     * Shared instance: the "-1" category uses it, and getItem falls back to it when an id has no
     * cached fragment.
     */
    private FragmentDiscoverRecommend recommendFragment = FragmentDiscoverRecommend.Companion.newInstance();

    public MainDiscoverPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        Intrinsics.checkNotNullParameter(fragmentManager, "fm");
    }

    /**
     * Holds no members; the marker constructor only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public TabItem getTabItem(int i) {
        return this.categories.get(i);
    }

    public final void setCategories(List<CategoryTabModel> list) {
        Intrinsics.checkNotNullParameter(list, "categories");
        // A duplicate id later in the list finds the cache entry already present, so it shares the
        // first category's fragment.
        for (CategoryTabModel categoryTabModel : list) {
            if (!this.fragmentCache.containsKey(categoryTabModel.getId())) {
                this.fragmentCache.put(categoryTabModel.getId(), createFragment(categoryTabModel));
            }
        }
        this.categories = list;
        // Because getItemPosition returns POSITION_NONE, every page is re-fetched, so the pager
        // picks up added, removed or reordered tabs.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.categories.size();
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = this.fragmentCache.get(this.categories.get(i).getId());
        // A category whose id has no cache entry shows the shared recommend fragment.
        return fragment == null ? this.recommendFragment : fragment;
    }

    @Override
    public int getItemPosition(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "object");
        return -2;
    }

    @Override
    public long getItemId(int i) {
        // Ids are parsed as numbers, so "1004" gives 1004 and "-1" gives -1, while a null id falls
        // back to the position. FragmentPagerAdapter builds its fragment tags from this value.
        String id = this.categories.get(i).getId();
        return id != null ? Long.parseLong(id) : (long) i;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return this.categories.get(i).getName();
    }

    /**
     * Checks run in order: ids "-1" and "1004" take priority over any type, then types 4, 5, 6, 7
     * and 3 are tried, and every other type gets a generic information list.
     */
    private final Fragment createFragment(CategoryTabModel categoryTabModel) {
        Fragment fragment;
        if (Intrinsics.areEqual((Object) categoryTabModel.getId(), (Object) "-1")) {
            // Reuses the shared recommend fragment with the category's report position rather than
            // creating a new one.
            fragment = (Fragment) this.recommendFragment.withReportPosition(categoryTabModel.getReportPosition());
        } else if (Intrinsics.areEqual((Object) categoryTabModel.getId(), (Object) "1004")) {
            fragment = FragmentInfoOrigin.Companion.newInstance(categoryTabModel.getReportPosition());
        } else if (categoryTabModel.getType() == 4) {
            // Type 4 builds a staggered video list keyed by the category id as a string.
            fragment = StaggerVideoListFragment.companion.newInstance(String.valueOf(categoryTabModel.getId()), "2", "2", "1", "");
        } else if (categoryTabModel.getType() == 5) {
            FragmentForumList.Companion forumListCompanion = FragmentForumList.Companion;
            ForumTabModel forumTabModel = new ForumTabModel();
            forumTabModel.setTitle(categoryTabModel.getName());
            // String.valueOf turns a null id into the text "null" rather than failing.
            forumTabModel.setId(String.valueOf(categoryTabModel.getId()));
            forumTabModel.setType(String.valueOf(categoryTabModel.getType()));
            fragment = forumListCompanion.newInstance(forumTabModel);
        } else if (categoryTabModel.getType() == 6) {
            Bundle bundle = new Bundle();
            bundle.putString("news_url", categoryTabModel.getLink());
            fragment = CommonBrowserFragment.newInstance(bundle);
        } else if (categoryTabModel.getType() == 7) {
            Integer bannerPosition = categoryTabModel.getBannerPosition();
            Bundle args = new Bundle();
            args.putString("cate_id", String.valueOf(categoryTabModel.getId()));
            // A missing banner position is passed as -1.
            args.putInt("banner_pos", bannerPosition == null ? -1 : bannerPosition.intValue());
            args.putString("cate_from", categoryTabModel.getFrom());
            args.putString("report_position", categoryTabModel.getReportPosition());
            fragment = new FragmentMediaPlatformList();
            fragment.setArguments(args);
        } else if (categoryTabModel.getType() == 3) {
            fragment = FragmentFlashInfo.Factory.newInstance(categoryTabModel.getFrom(), categoryTabModel.getReportPosition());
        } else {
            String categoryId = String.valueOf(categoryTabModel.getId());
            String name = categoryTabModel.getName();
            int indexOf = this.categories.indexOf(categoryTabModel);
            Context appContext = CustomApplication.getAppContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "CustomApplication.getAppContext()");
            float dimension = appContext.getResources().getDimension(R.dimen.navigation_bar_item_height);
            Context tabContext = CustomApplication.getAppContext();
            Intrinsics.checkNotNullExpressionValue(tabContext, "CustomApplication.getAppContext()");
            // The height passed is the sum of the tab item and navigation bar item heights in
            // pixels, both read from the application's resources.
            fragment = FragmentInformation.newInstance(categoryId, name, indexOf, tabContext.getResources().getDimension(R.dimen.tab_item_height) + dimension, categoryTabModel.getFrom(), categoryTabModel.getReportPosition());
        }
        return fragment;
    }
}

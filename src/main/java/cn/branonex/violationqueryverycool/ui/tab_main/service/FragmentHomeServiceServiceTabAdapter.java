/*
 * Turns a list of ServiceItem into the pages of a tabbed pager. A ServiceCategoryItem becomes an
 * owner-service shop list for its category and subcategory, a ServiceBasicItem becomes a
 * gas-station shop list, and any other item becomes a blank Fragment. Page titles come from the
 * items. getItemPosition returns POSITION_NONE, so each data change rebuilds the pages.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.service;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.branonex.violationqueryverycool.model.main.service.ServiceBasicItem;
import cn.branonex.violationqueryverycool.model.main.service.ServiceCategoryItem;
import cn.branonex.violationqueryverycool.model.main.service.ServiceItem;

import com.dratetia.module.gasstation.ui.shoplist.CLGSShopListFragment;
import com.dratetia.module.ownservice.ui.shoplist.CLOSOwnerServiceShopListFragment;

import java.util.List;

public final class FragmentHomeServiceServiceTabAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference and read on every call, so edits the caller makes show up after
     * notifyDataSetChanged.
     */
    private List<ServiceItem> tabs;

    @Override
    public Fragment getItem(int position) {
        return createFragment(this.tabs.get(position));
    }

    @Override
    public int getCount() {
        return this.tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.tabs.get(position).getTitle();
    }

    /**
     * FragmentPagerAdapter tags each page's fragment with this id and reuses an existing fragment
     * that has the same id instead of calling getItem, so the id follows the item's contents
     * rather than its position.
     */
    @Override
    public long getItemId(int position) {
        return (long) this.tabs.get(position).hashCode();
    }

    /**
     * ServiceCategoryItem is checked first; both branches pass the item's order source to the new
     * fragment.
     */
    private final Fragment createFragment(ServiceItem origin) {
        if (origin instanceof ServiceCategoryItem) {
            return CLOSOwnerServiceShopListFragment.factory.newInstance(((ServiceCategoryItem) origin).getCategoryId(), ((ServiceCategoryItem) origin).getSubCategoryId(), false, ((ServiceCategoryItem) origin).getFrom(), "832FW_TAB", null, null, "832FW_TAB", "", "832FW_TAB", "", null, null, origin.getOrderFrom());
        }
        if (origin instanceof ServiceBasicItem) {
            return CLGSShopListFragment.companion.newInstance("832FW_TAB", "", origin.getOrderFrom());
        }
        // Blank page for any other ServiceItem subtype.
        return new Fragment();
    }

    // POSITION_NONE, so pages are recreated whenever the data set changes.
    @Override
    public int getItemPosition(Object object) {
        Intrinsics.checkNotNullParameter(object, "object");
        return -2;
    }

    public FragmentHomeServiceServiceTabAdapter(FragmentManager fm, List<ServiceItem> tabs) {
        super(fm);
        this.tabs = tabs;
    }
}

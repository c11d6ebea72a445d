/*
 * Shows BannerItem rows through a RecentUseProvider that receives the caller's delete listener.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.recent_use;

import cn.branonex.violationqueryverycool.model.WelfareModels.BannerItem;

import com.dratetia.support.cllistfragment.ListAdapter;

public class RecentUseAdapter extends ListAdapter {
    public RecentUseAdapter(RecentUseProvider.DeleteListener deleteListener) {
        register(BannerItem.class, new RecentUseProvider(deleteListener));
    }
}

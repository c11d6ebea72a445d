/*
 * Multi-type adapter that binds ServicesBoxServiceModel items with a service adapter and
 * ServicesBoxBigModel items with a big-item provider, and exposes its backing list.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;

import java.util.List;

public final class HomeServiceServicesAdapter extends BaseMultiAdapter<Object> {
    public HomeServiceServicesAdapter() {
        super();
        register(ServicesBoxServiceModel.class, new ServicesBoxServiceAdapter());
        register(ServicesBoxBigModel.class, new ServicesBoxBigItemProvider());
    }

    public final List<Object> getAllServices() {
        // Hands back the adapter's own list rather than a copy, so callers who edit it must notify
        // the adapter themselves.
        List<Object> all = this.items;
        return all;
    }

}

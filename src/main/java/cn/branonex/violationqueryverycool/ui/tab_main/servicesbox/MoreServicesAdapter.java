/*
 * Multi-type adapter for the more-services list. It maps six item classes to binders and sends
 * title and service items that are in edit mode to edit-specific binders. onFlattenClass picks the
 * binder: a ServicesBoxTitleModel with isInEdit true is bound as ServicesBoxStub, an in-edit
 * ServicesBoxServiceModel as ServicesBoxPlaceholderItem, and anything else by its own class. The
 * mutation helpers change the shared items list first and then fire the matching RecyclerView
 * notification. They find items with indexOf, so they depend on the items' equals.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

import androidx.fragment.app.FragmentActivity;

import cn.branonex.violationqueryverycool.base.BaseMultiAdapter;

import java.util.List;

public final class MoreServicesAdapter extends BaseMultiAdapter<Object> {
    public MoreServicesAdapter(FragmentActivity activity) {
        super();
        register(CategoryTitleModel.class, new ServiceItemBinder());
        register(ServicesBoxStub.class, new ServicesBoxMyTitleInEditItemProvider());
        register(ServicesBoxTitleModel.class, new ServicesBoxMyTitleItemProvider(activity));
        register(ServicesBoxServiceModel.class, new ServicesBoxServiceAdapter());
        register(ServicesBoxPlaceholderItem.class, new ServicesBoxEditServiceProvider(activity));
        register(ServicesBoxEditServiceModel.class, new ServicesBoxEditServiceAdapter(activity));
    }

    // Items in edit mode are bound by their own item providers.
    @Override
    public Class<?> onFlattenClass(final Object item) {
        if (item instanceof ServicesBoxTitleModel) {
            if (((ServicesBoxTitleModel) item).isInEdit()) {
                return ServicesBoxStub.class;
            } else {
                return super.onFlattenClass(item);
            }
        } else if (item instanceof ServicesBoxServiceModel) {
            if (((ServicesBoxServiceModel) item).isInEdit()) {
                return ServicesBoxPlaceholderItem.class;
            } else {
                return super.onFlattenClass(item);
            }
        } else {
            return super.onFlattenClass(item);
        }
    }

    public final List<Object> getAllItems() {
        List<Object> all = this.items;
        return all;
    }

    public final void removeItem(final Object item) {
        // The item must be present. If indexOf returns -1, removing at -1 throws on standard
        // lists.
        int index = items.indexOf(item);
        items.remove(index);
        this.notifyItemRemoved(index);
    }

    // Default-argument bridge: the payload falls back to null when bit 2 of the mask is set.
    public static void updateItemWithDefaults(
            final MoreServicesAdapter moreServicesAdapter,
            final Object item,
            final Object payload,
            final int i,
            final Object obj
    ) {
        // i carries the default mask: with i = 2 the payload becomes null, and with i = 0 it
        // passes through unchanged.
        moreServicesAdapter.updateItem(item, (i & 2) != 0 ? null : payload);
    }

    public final void updateItem(final Object item, final Object payload) {
        // Only notifies and leaves the list alone. The binder reacts to the payload, for example
        // the serviceAdded and serviceRemoved strings handled by the edit provider.
        int index = items.indexOf(item);
        this.notifyItemChanged(index, payload);
    }

    public final void insertItem(final Object item, final int index) {
        // index must lie in 0..size. The list insert comes before notifyItemInserted so the view
        // reads the new item at that position.
        items.add(index, item);
        this.notifyItemInserted(index);
    }
}

/*
 * Binds the image list to providers by item type: a Placeholder is drawn by the add provider and
 * each String by the image provider, with the load-more row switched off. The list follows the
 * send view model, and whenever its content output emits an item, that item is removed.
 * updateSelection lets callers show or hide a Placeholder without ever adding it twice.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.adapter;

import kotlin.Unit;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver;
import cn.branonex.violationqueryverycool.model.assistant.Placeholder;
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider.AssistantImageAddProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider.AssistantImageProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.vm.AssistantSendViewModel;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListAdapter;

public final class AssistantImageAdapter extends ListAdapter {

    private final AssistantSendViewModel sendViewModel;

    public AssistantImageAdapter(Fragment fragment) {
        sendViewModel = ViewModelProviders.of(fragment).get(AssistantSendViewModel.class);
        setHasMore(false);
        register(Placeholder.class, new AssistantImageAddProvider(fragment));
        register(String.class, new AssistantImageProvider(fragment));

        // Removes an emitted item from the list when it is present
        sendViewModel.getContentOutput().observe(fragment, new OffNullObserver<>(it -> {
            if (getDataList().contains(it)) {
                // indexOf matches by equals, so only the first equal entry is removed; a String
                // that appears twice needs one emission for each copy.
                removeItemAt(getDataList().indexOf(it));
            }
            return Unit.INSTANCE;
        }));
    }

    public final void updateSelection(boolean isSelect, Placeholder model) {
        if (isSelect && !getDataList().contains(model)) {
            MultiTypeList list = new MultiTypeList();
            list.add(model);
            addItems(list);
        } else if (!isSelect && getDataList().contains(model)) {
            removeItem(model);
        }
    }
}

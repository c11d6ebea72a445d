/*
 * Maps the three kinds of match rows to their providers, so one adapter can draw a list that mixes
 * AssistantMatchDefault, AssistantMatchService and AssistantMatchTitle items.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.adapter;

import cn.branonex.violationqueryverycool.model.assistant.AssistantMatchDefault;
import cn.branonex.violationqueryverycool.model.assistant.AssistantMatchService;
import cn.branonex.violationqueryverycool.model.assistant.AssistantMatchTitle;
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider.match.AssistantMatchDefaultProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider.match.AssistantMatchServiceProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider.match.AssistantMatchTitleProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.vm.AssistantMatchViewModel;

import com.dratetia.support.cllistfragment.ListAdapter;

public final class AssistantMatchAdapter extends ListAdapter {

    public AssistantMatchAdapter(AssistantMatchViewModel vm) {
        // Only the default-row provider is given the caller's view model; the service and title
        // providers are built without one.
        register(AssistantMatchDefault.class, new AssistantMatchDefaultProvider(vm));
        register(AssistantMatchService.class, new AssistantMatchServiceProvider());
        register(AssistantMatchTitle.class, new AssistantMatchTitleProvider());
    }
}

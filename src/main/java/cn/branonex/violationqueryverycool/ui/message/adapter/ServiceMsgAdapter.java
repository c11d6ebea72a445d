/*
 * Registers one provider per model type, so the list draws ServiceItem entries with
 * ServiceMessageProvider and the EmptyModel placeholder with MessageEmptyProvider.
 */
package cn.branonex.violationqueryverycool.ui.message.adapter;

import cn.branonex.violationqueryverycool.model.dictionary.ServiceItem;
import cn.branonex.violationqueryverycool.ui.message.provider.MessageEmptyProvider;
import cn.branonex.violationqueryverycool.ui.message.provider.ServiceMessageProvider;

import com.dratetia.support.cllistfragment.ListAdapter;

public final class ServiceMsgAdapter extends ListAdapter {

    public ServiceMsgAdapter() {
        register(ServiceItem.class,new ServiceMessageProvider());
        register(MessageEmptyProvider.EmptyModel.class,new MessageEmptyProvider());
    }
}

/*
 * Sets up a list adapter whose rows are chosen by model class: recommendation messages and empty
 * placeholders each have their own provider.
 */
package cn.branonex.violationqueryverycool.ui.message.adapter;

import cn.branonex.violationqueryverycool.model.dictionary.RecommendMessage;
import cn.branonex.violationqueryverycool.ui.message.provider.MessageEmptyProvider;
import cn.branonex.violationqueryverycool.ui.message.provider.RecommendMessageProvider;

import com.dratetia.support.cllistfragment.ListAdapter;

public final class RecommendMsgAdapter extends ListAdapter {

    public RecommendMsgAdapter() {
        super();
        // Each model class is tied to one provider, so items of any other class have no provider
        // here.
        register(RecommendMessage.class, new RecommendMessageProvider());
        register(MessageEmptyProvider.EmptyModel.class,new MessageEmptyProvider());
    }
}

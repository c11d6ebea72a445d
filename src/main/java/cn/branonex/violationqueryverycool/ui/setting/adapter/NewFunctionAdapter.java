/*
 * Registers NewFunctionProvider as the row provider for NewFunctionItem entries in this list
 * adapter.
 */
package cn.branonex.violationqueryverycool.ui.setting.adapter;

import cn.branonex.violationqueryverycool.model.WelfareModels.MessageItem;

import com.dratetia.support.cllistfragment.ListAdapter;

public class NewFunctionAdapter extends ListAdapter {

    public NewFunctionAdapter() {
        register(MessageItem.NewFunctionItem.class, new NewFunctionProvider());
    }

}

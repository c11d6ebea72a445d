/*
 * Registers a single provider so the adapter renders ViolationMsgDescModel items, and adds no
 * other state or behaviour beyond SimpleMultiAdapter.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.adapter;

import cn.branonex.violationqueryverycool.base.SimpleMultiAdapter;
import cn.branonex.violationqueryverycool.model.violation.ViolationMsgDescModel;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.provider.ViolationMsgDescProvider;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class ViolationMsgDescAdapter extends SimpleMultiAdapter {
   public ViolationMsgDescAdapter() {
      super();
      this.register(ViolationMsgDescModel.class, (ItemProvider) (new ViolationMsgDescProvider()));
   }
}

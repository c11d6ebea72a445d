/*
 * Builds an adapter for order detail rows that registers ViolationMsgOrderAdapter as the provider
 * for ViolationMsgOrderItemModel items.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.adapter;

import cn.branonex.violationqueryverycool.base.SimpleMultiAdapter;
import cn.branonex.violationqueryverycool.model.violation.ViolationMsgOrderItemModel;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.provider.ViolationMsgOrderAdapter;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class ViolationMsgOrderDetailAdapter extends SimpleMultiAdapter {
   public ViolationMsgOrderDetailAdapter() {
      super();
      // ViolationMsgOrderAdapter is used here as an ItemProvider and is cast to that type for
      // registration.
      this.register(ViolationMsgOrderItemModel.class, (ItemProvider) (new ViolationMsgOrderAdapter()));
   }
}

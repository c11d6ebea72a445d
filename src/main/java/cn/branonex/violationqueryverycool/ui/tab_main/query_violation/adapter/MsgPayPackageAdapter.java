/*
 * Builds a multi-type list adapter for message pay package items by registering one provider that
 * renders MsgPayPackageItemModel rows and receives the given callback.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import cn.branonex.violationqueryverycool.base.SimpleMultiAdapter;
import cn.branonex.violationqueryverycool.model.MsgPayPackageItemModel;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.provider.MsgPayPackageProvider;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class MsgPayPackageAdapter extends SimpleMultiAdapter {
   public MsgPayPackageAdapter(Function1<? super MsgPayPackageItemModel, Unit> callback) {
      super();
      // The callback goes to the provider and is not stored by this adapter.
      this.register(MsgPayPackageItemModel.class, (ItemProvider) (new MsgPayPackageProvider(callback)));
   }
}

/*
 * Privacy-settings adapter that registers PrivacyItemProvider for UserPrivacyItem. The callback is
 * passed through and receives an item's type and its new state, 1 or 0, after each tap.
 */
package cn.branonex.violationqueryverycool.ui.profile.adapter;

import cn.branonex.violationqueryverycool.model.UserPrivacyItem;
import cn.branonex.violationqueryverycool.ui.profile.adapter.provider.PrivacyItemProvider;

import com.dratetia.libraries.clui.multitype.ItemProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class PrivacyListAdapter
  extends cn.branonex.violationqueryverycool.base.SimpleMultiAdapter
{
  public PrivacyListAdapter(Function2<? super String, ? super Integer, Unit> callBack)
  {
    // A null callback fails here at construction instead of later at the first tap.
    Intrinsics.checkParameterIsNotNull(callBack, "callBack");
    register(UserPrivacyItem.class, (ItemProvider)new PrivacyItemProvider(callBack));
  }
}

/*
 * Creates and binds privacy-setting rows. inflateViewHolder builds a UserPrivacyViewHolder from
 * user_privacy_item. bindPrivacyItem checks the toggle when status is 1 and sets the name. A tap
 * anywhere on the row flips the toggle and then calls the callback with the item's type and the
 * new state. The provider only reports the change; saving it is left to the callback.
 */
package cn.branonex.violationqueryverycool.ui.profile.adapter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.UserPrivacyItem;

import com.dratetia.libraries.clui.multitype.ItemProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class PrivacyItemProvider
  extends ItemProvider
{
  private final Function2<String, Integer, Unit> callBack;
  
  public PrivacyItemProvider(Function2<? super String, ? super Integer, Unit> callBack)
  {
    Intrinsics.checkParameterIsNotNull(callBack, "callBack");
    // The cast from the wildcard type is unchecked. It works because the callback is only ever
    // called with a String and an Integer.
    this.callBack = (Function2<String, Integer, Unit>) callBack;
  }
  
  public final Function2<String, Integer, Unit> getCallBack()
  {
    return this.callBack;
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item)
  {
    bindPrivacyItem((UserPrivacyViewHolder)holder, (UserPrivacyItem)item);
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent)
  {
    // Delegates to the protected factory so a subclass can swap the row layout or holder.
    return (RecyclerView.ViewHolder)inflateViewHolder(inflater, parent);
  }
  
  protected UserPrivacyViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent)
  {
    Intrinsics.checkParameterIsNotNull(inflater, "inflater");
    Intrinsics.checkParameterIsNotNull(parent, "parent");
    // attachToRoot is false because RecyclerView attaches the row itself.
    View view = inflater.inflate(R.layout.user_privacy_item, parent, false);
    Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026rivacy_item,parent,false)");
    return new UserPrivacyViewHolder(view);
  }
  
  protected void bindPrivacyItem(final UserPrivacyViewHolder holder, final UserPrivacyItem item)
  {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    Intrinsics.checkParameterIsNotNull(item, "c");
    // Any status other than 1, such as 0 or 2, shows the toggle unchecked.
    holder.getToggle().setChecked(item.getStatus() == 1);
    holder.getNameView().setText(item.getName());
    // The whole row is the click target, and the listener is replaced on each bind, so it always
    // refers to this bind's holder and item.
    holder.itemView.setOnClickListener((View.OnClickListener)new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        holder.getToggle().toggle();
        // The callback runs after the toggle flips, so it gets the new state. A row bound with
        // status 1 is checked; one tap unchecks it and calls the callback with (type, 0).
        PrivacyItemProvider.this.getCallBack().invoke(item.getType(), holder.getToggle().isChecked() ? 1 : 0);
      }
    });
  }
}

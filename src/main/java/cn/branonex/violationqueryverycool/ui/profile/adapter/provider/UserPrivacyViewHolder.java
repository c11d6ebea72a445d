/*
 * Holds the name text and toggle of one privacy row. Both are looked up by id once, in the
 * constructor, so each bind skips the view search.
 */
package cn.branonex.violationqueryverycool.ui.profile.adapter.provider;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import kotlin.jvm.internal.Intrinsics;

public final class UserPrivacyViewHolder
  extends RecyclerView.ViewHolder
{
  private final TextView nameView;
  private final ToggleButton toggle;
  
  public UserPrivacyViewHolder(View view)
  {
    super(view);
    Intrinsics.checkParameterIsNotNull(view, "view");
    // If the layout lacks privacy_tv or privacy_toggle, the null check throws at construction, not
    // at bind time.
    View nameTv = view.findViewById(R.id.privacy_tv);
    Intrinsics.checkExpressionValueIsNotNull(nameTv, "view.findViewById(R.id.privacy_tv)");
    this.nameView = ((TextView)nameTv);
    View toggleView = view.findViewById(R.id.privacy_toggle);
    Intrinsics.checkExpressionValueIsNotNull(toggleView, "view.findViewById(R.id.privacy_toggle)");
    this.toggle = ((ToggleButton)toggleView);
  }
  
  public final TextView getNameView()
  {
    return this.nameView;
  }
  
  public final ToggleButton getToggle()
  {
    return this.toggle;
  }
}

/*
 * A shared, stateless click listener that opens the city list screen through
 * CityListActivity.Launcher, using the context of the view that was tapped.
 */
package cn.branonex.baojia.ui.subsidy;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

final class CityListClickListener implements View.OnClickListener {
  public static final CityListClickListener INSTANCE = new CityListClickListener();

  @Override
  public final void onClick(View it) {
    CityListActivity.Launcher launcher = CityListActivity.Launcher;
    Intrinsics.checkNotNullExpressionValue(it, "");
    Context context = it.getContext();
    Intrinsics.checkNotNullExpressionValue(context, "it.context");
    launcher.start(context);
  }
}

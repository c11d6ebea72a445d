package cn.branonex.baojia.ui.subsidy;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

final class CityListClickListener implements View.OnClickListener {
  public static final CityListClickListener INSTANCE = new CityListClickListener();

  @Override
  public final void onClick(View it) {
    CityListActivity.Launcher var10000 = CityListActivity.Launcher;
    Intrinsics.checkNotNullExpressionValue(it, "");
    Context var2 = it.getContext();
    Intrinsics.checkNotNullExpressionValue(var2, "it.context");
    var10000.start(var2);
  }
}

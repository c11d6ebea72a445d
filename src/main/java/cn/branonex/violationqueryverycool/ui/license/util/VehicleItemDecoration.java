/*
 * Adds a fixed gap below every RecyclerView item and leaves the other sides alone.
 */
package cn.branonex.violationqueryverycool.ui.license.util;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.clutils.util.DensityUtils;

public final class VehicleItemDecoration extends RecyclerView.ItemDecoration {
  /**
   * 10 dp converted to pixels once per decoration instance, so the gap follows screen density.
   */
  private int spacing = DensityUtils.dpToPx(10.0F);

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    Intrinsics.checkParameterIsNotNull(outRect, "outRect");
    Intrinsics.checkParameterIsNotNull(view, "view");
    Intrinsics.checkParameterIsNotNull(parent, "parent");
    Intrinsics.checkParameterIsNotNull(state, "state");
    // Every item gets this gap, including the last one, so the list also ends with it. Left, top
    // and right are not set here.
    outRect.bottom = this.spacing;
  }
}

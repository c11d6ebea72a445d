/*
 * A singleton that decides whether a view is attached and shows more than a given percentage of
 * its area on screen.
 */
package com.dratetia.support.ad.utils;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;

import org.jetbrains.annotations.NotNull;

public final class VisibilityChecker {



  /**
   * When bit 2 of mask is set, part becomes 0, so any visible area counts. marker is never read.
   */
  public static boolean isVisibleEnoughDefault(VisibilityChecker self, View view, float part, int mask, Object marker) {
    if ((mask & 2) != 0) {
      part = 0.0f;
    }
    return self.isVisibleEnough(view, part);
  }

  public final boolean isVisibleEnough(@NotNull final View target, float part) {
    Intrinsics.checkNotNullParameter(target, "target");

    boolean notVisible = false;
    Rect visibleRect = new Rect();
    boolean result;
    // A view that is detached, or that getGlobalVisibleRect reports as fully clipped, returns
    // false.
    if (ViewCompat.isAttachedToWindow(target) && target.getGlobalVisibleRect(visibleRect)) {
      // only a percentage within 0..100 is compared against the visible area
      if (part >= 0 && part <= 100) {
        float visibleArea = visibleRect.width() * visibleRect.height();
        // For example, a 200x100 view with part 50 needs more than 10000 px². A visible rect of
        // 200x40 is 8000 px², so the result is false. The visible area must be strictly greater
        // than the required area.
        float requiredArea = target.getHeight() * target.getWidth() * part / 100.0F;
        if (visibleArea <= requiredArea) {
          result = notVisible;
          return result;
        }
      }

      // This is also reached when part is outside 0..100, so such values only require the view to
      // be partly visible.
      result = true;
    } else {
      result = notVisible;
    }

    return result;
  }


  @NotNull
  public static final VisibilityChecker INSTANCE = new VisibilityChecker();

  private VisibilityChecker() {
    super();
  }
}

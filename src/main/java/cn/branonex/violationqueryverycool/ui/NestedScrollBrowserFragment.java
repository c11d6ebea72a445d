/*
 * Browser fragment variant that only swaps in the nested-scroll layout as its content view and
 * takes all other behaviour from CommonBrowserFragment. The Companion creates instances with the
 * given arguments.
 */
package cn.branonex.violationqueryverycool.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.violationqueryverycool.R;

public final class NestedScrollBrowserFragment extends CommonBrowserFragment {
   public static final NestedScrollBrowserFragment.Companion Companion = new NestedScrollBrowserFragment.Companion((DefaultConstructorMarker)null);

   @Override
   protected View createContentView(LayoutInflater inflater, ViewGroup container) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      View view = inflater.inflate(R.layout.fragment_nested_scroll_browser, container, false);
      Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou…rowser, container, false)");
      return view;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final NestedScrollBrowserFragment newInstance(Bundle args) {
         // Null arguments throw, so callers must always pass a bundle.
         Intrinsics.checkParameterIsNotNull(args, "args");
         NestedScrollBrowserFragment fragment = new NestedScrollBrowserFragment();
         fragment.setArguments(args);
         return fragment;
      }
   }
}

/*
 * Shows a centred dialog that cannot be cancelled and has two text buttons, close and go on. Each
 * button dismisses the dialog and then forwards its click to an optional listener set by the
 * caller. The style is applied in onCreate and the buttons are wired when the view is inflated.
 * Cancelling is turned off once the activity exists, and the window width is set each time the
 * dialog starts. show drops any other fragment held under the same tag before adding or re-showing
 * this instance.
 */
package com.dratetia.support.ad.ui.dialog;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dratetia.support.ad.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoDialog extends DialogFragment {

  /**
   * Optional callback run after the close button has dismissed the dialog. It lives only in this
   * field, so an instance the framework recreates has no callback until one is set again.
   */
  @Nullable
  private View.OnClickListener closeListener;
  @Nullable
  public final View.OnClickListener getOnClickCloseListener() {
    return this.closeListener;
  }

  public final void setOnClickCloseListener(@Nullable View.OnClickListener param) {
    this.closeListener = param;
  }


  /**
   * Optional callback run after the go on button has dismissed the dialog. Like the close
   * callback, it is held only in this field.
   */
  @Nullable
  private View.OnClickListener goOnListener;
  @Nullable
  public final View.OnClickListener getOnClickGoOnListener() {
    return this.goOnListener;
  }

  public final void setOnClickGoOnListener(@Nullable View.OnClickListener param) {
    this.goOnListener = param;
  }


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Drops the title bar and applies the VideoDialog style from resources.
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.VideoDialog);
  }

  @Override
  public @Nullable View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");

    View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.clad_dialog_video, container, false);
    ((TextView) dialogView.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Dismissing first means the dialog is already closing when the listener runs.
        // dismissAllowingStateLoss avoids an exception if the host state has already been saved.
        dismissAllowingStateLoss();
        View.OnClickListener listener = VideoDialog.this.getOnClickCloseListener();
        if (listener != null) listener.onClick(it);
      }
    });
    ((TextView) dialogView.findViewById(R.id.go_on)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        dismissAllowingStateLoss();
        View.OnClickListener listener = VideoDialog.this.getOnClickGoOnListener();
        if (listener != null) listener.onClick(it);
      }
    });
    return dialogView;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // With cancelling off, the back key and touches outside the dialog do nothing, so only the two
    // buttons close it.
    setCancelable(false);
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        Resources resources = getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "resources");
        DisplayMetrics dm = resources.getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is 80% of the display width, so a 1080 px wide screen gives 864 px. The height
        // stays as the window attributes already had it.
        params.width = (int) ((double) dm.widthPixels * 0.8d);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
      }
    }
  }

  public final void show(@NotNull FragmentManager fragmentManager) {
    Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
    FragmentTransaction ft = fragmentManager.beginTransaction();
    Intrinsics.checkNotNullExpressionValue(ft, "fragmentManager.beginTransaction()");
    Fragment prev = fragmentManager.findFragmentByTag("VideoDialog");
    // Another fragment under this tag is removed in the same transaction, so at most one dialog of
    // this kind remains. This instance itself is never removed here.
    if (prev != null && prev != this) ft.remove(prev);
    // An instance that is already added is only shown again; adding it a second time would throw.
    if (this.isAdded()) {
      ft.show(this);
    } else {
      ft.add(this, "VideoDialog");
    }

    // commitAllowingStateLoss lets the transaction run even after the host saved its state, but
    // the change is not kept if the activity is recreated.
    ft.commitAllowingStateLoss();
  }
}

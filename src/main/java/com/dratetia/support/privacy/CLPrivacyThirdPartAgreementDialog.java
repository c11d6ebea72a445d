/*
 * Non-cancelable dialog fragment asking the user to grant data access to a named third party.
 * Factory.newInstance puts the server name in the arguments; onCreateView inflates the layout once
 * and wires both buttons to onClick; onActivityCreated fills the message from a string resource
 * with that name; onStart sizes and centers the window. A button press dismisses the dialog and
 * then calls the matching positive or negative listener, which the caller sets before showing it
 * through showDialog.
 */
package com.dratetia.support.privacy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.DialogInterface;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 第三方数据授权对话框
 */
public final class CLPrivacyThirdPartAgreementDialog extends DialogFragment
    implements View.OnClickListener {

  /**
   * Use FACTORY.newInstance rather than the constructor so the server name reaches getArguments.
   */
  public static final Factory FACTORY = new Factory(null);
  /**
   * Cached so a later onCreateView returns the same view tree instead of inflating again.
   */
  private View contentView;
  private TextView contentTextView;
  private TextView confirmTextView;
  private TextView cancelTextView;

  /**
   * Plain fields, not kept in the arguments, so a fragment recreated by the system has null
   * listeners and its buttons only dismiss.
   */
  private DialogInterface.OnClickListener positiveButtonOnClickListener;

  private DialogInterface.OnClickListener negativeButtonOnClickListener;

  public final DialogInterface.OnClickListener getPositiveButtonOnClickListener() {
    return positiveButtonOnClickListener;
  }

  public final void setPositiveButtonOnClickListener(
      @Nullable DialogInterface.OnClickListener positiveButtonOnClickListener) {
    this.positiveButtonOnClickListener = positiveButtonOnClickListener;
  }

  public final DialogInterface.OnClickListener getNegativeButtonOnClickListener() {
    return negativeButtonOnClickListener;
  }

  public final void setNegativeButtonOnClickListener(
      @Nullable DialogInterface.OnClickListener negativeButtonOnClickListener) {
    this.negativeButtonOnClickListener = negativeButtonOnClickListener;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.clp_captcha_dialog);
    // Back presses cannot close the dialog, so it ends only through one of its buttons.
    setCancelable(false);
  }

  @Override public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflated only the first time, and the click listeners are attached once along with it.
    if (contentView == null) {
      View contentView = inflater.inflate(R.layout.clp_third_part_grant_dialog, container, false);
      this.contentView = contentView;
      View textViewContent = contentView.findViewById(R.id.textview_content);
      Intrinsics.checkExpressionValueIsNotNull(textViewContent, "contentView.findViewById(R.id.textview_content)");
      this.contentTextView = (TextView) textViewContent;
      View buttonConfirm = this.contentView.findViewById(R.id.button_confirm);
      Intrinsics.checkExpressionValueIsNotNull(buttonConfirm, "contentView.findViewById(R.id.button_confirm)");
      this.confirmTextView = (TextView) buttonConfirm;
      View buttonCancel = this.contentView.findViewById(R.id.button_cancel);
      Intrinsics.checkExpressionValueIsNotNull(buttonCancel, "contentView.findViewById(R.id.button_cancel)");
      this.cancelTextView = (TextView) buttonCancel;
      TextView textView = this.confirmTextView;
      if (textView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("confirmTextView");
      }
      textView.setOnClickListener(this);
      TextView cancelText = this.cancelTextView;
      if (cancelText == null) {
        Intrinsics.throwUninitializedPropertyAccessException("cancelTextView");
      }
      cancelText.setOnClickListener(this);
    }
    View view = this.contentView;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("contentView")
      ;
    }
    return view;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    TextView textView = this.contentTextView;
    if (textView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("contentTextView");
    }
    int string = R.string.clp_third_part_dialog_content;
    Object[] objArray = new Object[1];
    Bundle bundle = getArguments();
    // If the serverName key is absent, the built-in default name is used; with no arguments at
    // all, null is formatted into the message.
    objArray[0] = bundle != null ? bundle.getString("serverName", "第三方") : null;
    textView.setText(getString(string, objArray));
  }

  @Override public void onClick(View view) {
    // Every click dismisses first, even one that matches neither button; the listener runs
    // afterwards.
    dismissAllowingStateLoss();
    TextView textView = this.confirmTextView;
    if (textView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("confirmTextView");
    }
    if (Intrinsics.areEqual(view, textView)) {
      DialogInterface.OnClickListener onClickListener = this.positiveButtonOnClickListener;
      if (onClickListener != null) {
        // The listener gets this fragment's dialog and BUTTON_POSITIVE as the which value.
        onClickListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
      }
    } else {
      TextView cancelText = this.cancelTextView;
      if (cancelText == null) {
        Intrinsics.throwUninitializedPropertyAccessException("cancelTextView");
      }
      if (Intrinsics.areEqual(view, cancelText)) {
        DialogInterface.OnClickListener negativeListener = this.negativeButtonOnClickListener;
        if (negativeListener != null) {
          negativeListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
        }
      }
    }
  }

  public final void showDialog(@NonNull FragmentManager fragmentManager) {
    Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    Intrinsics.checkExpressionValueIsNotNull(transaction, "fragmentManager.beginTransaction()");
    // A dialog already attached under the same tag is removed in the same transaction, so showing
    // again replaces it rather than stacking a copy.
    Fragment findFragmentByTag = fragmentManager
        .findFragmentByTag("CLPrivacyThirdPartAgreementDialog");
    if (findFragmentByTag != null) {
      transaction.remove(findFragmentByTag);
    }
    // commitAllowingStateLoss allows this call after the activity has saved its state; the
    // transaction is then lost if that state is restored.
    transaction.add(this, "CLPrivacyThirdPartAgreementDialog").commitAllowingStateLoss();
  }

  @Override public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    Window window = dialog != null ? dialog.getWindow() : null;
    if (window != null) {
      Resources resources = getResources();
      Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
      DisplayMetrics displayMetrics = resources.getDisplayMetrics();
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      Intrinsics.checkExpressionValueIsNotNull(window, "it");
      // Width is the screen width minus 100dp, a 50dp margin on each side; for example 1080px at
      // density 3.0 gives 1080 - 300 = 780px.
      layoutParams.width = (int) ((float) displayMetrics.widthPixels - displayMetrics.density * 100);
      layoutParams.gravity = Gravity.CENTER;
      window.setAttributes(layoutParams);
    }
    Dialog currentDialog = getDialog();
    if (currentDialog != null) {
      // Also stops a touch outside the window from closing the dialog.
      currentDialog.setCanceledOnTouchOutside(false);
    }
  }

  public static final class Factory {
    private Factory() {

    }

    /**
     * The name given here is what onActivityCreated reads back from the arguments.
     */
    public final CLPrivacyThirdPartAgreementDialog newInstance(@NonNull String serverName) {
      Intrinsics.checkParameterIsNotNull(serverName, "serverName");
      CLPrivacyThirdPartAgreementDialog clPrivacyThirdPartAgreementDialog = new CLPrivacyThirdPartAgreementDialog();
      Bundle bundle = new Bundle();
      bundle.putString("serverName", serverName);
      clPrivacyThirdPartAgreementDialog.setArguments(bundle);
      return clPrivacyThirdPartAgreementDialog;
    }

    public Factory(DefaultConstructorMarker constructorMarker) {
      this();
    }
  }
}

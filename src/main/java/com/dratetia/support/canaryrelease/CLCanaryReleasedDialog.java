/*
 * Dialog fragment that offers a test-release download. The factory stores a layout id and the
 * release info in the fragment arguments. onCreateView inflates that layout once and caches the
 * title, content and two button views. onActivityCreated reads the info back, fills in the texts
 * and wires the buttons. Each button first calls its optional caller listener; the positive one
 * then runs the download action with the info, and both buttons dismiss the dialog. onStart
 * centres the window at 80% of screen width, and showIn replaces any dialog already shown under
 * the same tag.
 */
package com.dratetia.support.canaryrelease;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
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

import com.dratetia.support.canaryrelease.model.CanaryReleaseInfo;

public final class CLCanaryReleasedDialog extends DialogFragment {
    /**
     * The inflated root is kept across onCreateView calls, so the layout is inflated once and the
     * four child views are looked up only on the first call.
     */
    private View contentView;
    private TextView titleTextView;
    private TextView contentTextView;
    private TextView positiveButton;
    private TextView negativeButton;
    /**
     * Optional hooks set by the caller. Each button runs its listener before the dialog dismisses
     * itself, and a null listener is simply skipped.
     */
    private View.OnClickListener positiveButtonOnClickListener;
    private View.OnClickListener negativeButtonOnClickListener;
    /**
     * Runs with the release info when the positive button is clicked.
     * CanaryReleaseManager.createDialog sets it.
     */
    private Function1<? super CanaryReleaseInfo, Unit> startDownloadAction;
    /**
     * Shared factory created in the static initializer. It is the way to build a dialog with its
     * arguments.
     */
    public static final CLCanaryReleasedDialog.Factory factory;

    /**
     * These getters throw UninitializedPropertyAccessException if called before onCreateView has
     * found the views.
     */
    public final TextView getTitleTextView() {
        TextView textView = this.titleTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_titleTextView");
        }

        return textView;
    }

    public final TextView getContentTextView() {
        TextView textView = this.contentTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_contentTextView");
        }

        return textView;
    }

    public final TextView getPositiveButton() {
        TextView textView = this.positiveButton;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_positiveButton");
        }

        return textView;
    }

    public final TextView getNegativeButton() {
        TextView textView = this.negativeButton;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_negativeButton");
        }

        return textView;
    }

    public final View.OnClickListener getPositiveButtonOnClickListener() {
        return this.positiveButtonOnClickListener;
    }

    public final void setPositiveButtonOnClickListener(View.OnClickListener listener) {
        this.positiveButtonOnClickListener = listener;
    }

    public final View.OnClickListener getNegativeButtonOnClickListener() {
        return this.negativeButtonOnClickListener;
    }

    public final void setNegativeButtonOnClickListener(View.OnClickListener listener) {
        this.negativeButtonOnClickListener = listener;
    }

    public final Function1<CanaryReleaseInfo, Unit> getStartDownloadAction() {
        return (Function1<CanaryReleaseInfo, Unit>) this.startDownloadAction;
    }

    public final void setStartDownloadAction(Function1<? super CanaryReleaseInfo, Unit> action) {
        this.startDownloadAction = action;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        if (this.contentView == null) {
            Bundle arguments = this.getArguments();
            Integer argumentId = null;
            if (arguments != null) {
                // Missing arguments leave argumentId null. A present bundle without the key yields
                // the default layout id.
                argumentId = arguments.getInt("contentViewId", R.layout.clcr_canary_release_dialog);
            }

            // an id of 0 falls back to the default layout
            Integer id = null;
            if (argumentId == null || argumentId != 0) {
                id = argumentId;
            }

            // A null id, from missing arguments or a stored 0, inflates the default dialog layout.
            // The view is not attached to the container here, as a dialog fragment's content view
            // must not be.
            View view = inflater.inflate(id != null ? id : R.layout.clcr_canary_release_dialog, container, false);

            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(id, container, false)");
            this.contentView = view;
            View root = this.contentView;
            if (root == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentView");
            }

            // Each lookup casts to TextView, so a custom layout must contain these four ids as
            // TextViews.
            View found = root.findViewById(R.id.clcr_dialog_title);
            Intrinsics.checkExpressionValueIsNotNull(found, "contentView.findViewById(R.id.clcr_dialog_title)");
            this.titleTextView = (TextView)found;
            root = this.contentView;
            if (root == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentView");
            }

            found = root.findViewById(R.id.clcr_dialog_content);
            Intrinsics.checkExpressionValueIsNotNull(found, "contentView.findViewById(R.id.clcr_dialog_content)");
            this.contentTextView = (TextView)found;
            root = this.contentView;
            if (root == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentView");
            }

            found = root.findViewById(R.id.clcr_dialog_positive_button);
            Intrinsics.checkExpressionValueIsNotNull(found, "contentView.findViewById…r_dialog_positive_button)");
            this.positiveButton = (TextView)found;
            root = this.contentView;
            if (root == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentView");
            }

            found = root.findViewById(R.id.clcr_dialog_negative_button);
            Intrinsics.checkExpressionValueIsNotNull(found, "contentView.findViewById…r_dialog_negative_button)");
            this.negativeButton = (TextView)found;
        }

        View result = this.contentView;
        if (result == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }

        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView in the fragment lifecycle, so the views found there are
        // available here.
        Bundle arguments = this.getArguments();
        CanaryReleaseInfo info = arguments != null?(CanaryReleaseInfo)arguments.getParcelable("canaryReleaseInfo"):null;
        // Without release info the dialog closes right away and no text or click handling is set
        // up.
        if(info == null) {
            this.dismissAllowingStateLoss();
        } else {
            Intrinsics.checkExpressionValueIsNotNull(info, "arguments?.getParcelable…         return\n        }");
            TextView textView = this.titleTextView;
            if(textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("_titleTextView");
            }

            // Each of the four texts falls back to a built-in default when the info value is null
            // or only whitespace. For example, a title of three spaces shows the default title.
            textView.setText(info.getPromptTitle() != null && !StringsKt.isBlank(info.getPromptTitle())  ? info.getPromptTitle() : (CharSequence)"内测版更新");
            textView = this.contentTextView;
            if(textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("_contentTextView");
            }

            textView.setText(info.getPromptContent() != null && !StringsKt.isBlank(info.getPromptContent())  ? info.getPromptContent() : (CharSequence)"发现一个全新的内测版本\n欢迎下载尝鲜");
            textView = this.positiveButton;
            if(textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("_positiveButton");
            }

            textView.setText(info.getConfirmButtonText() != null && !StringsKt.isBlank(info.getConfirmButtonText())  ? info.getConfirmButtonText() : (CharSequence)"下载");
            textView = this.negativeButton;
            if(textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("_negativeButton");
            }

            textView.setText(info.getCancelButtonText() != null && !StringsKt.isBlank(info.getCancelButtonText())  ? info.getCancelButtonText() : (CharSequence)"取消");
            textView = this.positiveButton;
            if(textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("_positiveButton");
            }

            // The info captured here is the one read from the arguments, so the download action
            // receives the same object the dialog displays.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The caller's listener receives the button view, not the view passed to
                    // onClick, through the static accessor.
                    View.OnClickListener listener = CLCanaryReleasedDialog.this.getPositiveButtonOnClickListener();
                    if(listener != null) {
                        listener.onClick(CLCanaryReleasedDialog.positiveButtonOf(CLCanaryReleasedDialog.this));
                    }

                    Function1<CanaryReleaseInfo, Unit> action = CLCanaryReleasedDialog.this.getStartDownloadAction();
                    if(action != null) {
                        action.invoke(info);
                    }

                    // Dismissing last lets the listener and the download action run while the
                    // dialog is still attached.
                    CLCanaryReleasedDialog.this.dismissAllowingStateLoss();
                }
            });
            textView = this.negativeButton;
            if(textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("_negativeButton");
            }

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    View.OnClickListener listener = CLCanaryReleasedDialog.this.getNegativeButtonOnClickListener();
                    if(listener != null) {
                        listener.onClick(CLCanaryReleasedDialog.negativeButtonOf(CLCanaryReleasedDialog.this));
                    }

                    CLCanaryReleasedDialog.this.dismissAllowingStateLoss();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog cannot be cancelled by back press or an outside touch, so the user must pick
        // one of the two buttons.
        this.setStyle(1, R.style.Theme_AppCompat_Dialog);
        this.setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are changed in onStart because the dialog and its window exist by
        // then. Without a dialog or window nothing is changed.
        Dialog dialog = this.getDialog();
        if(dialog != null) {
            Window window = dialog.getWindow();
            if(window != null) {
                Intrinsics.checkExpressionValueIsNotNull(window, "it");
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;
                Resources resources = this.getResources();
                Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
                // Width is 80% of the current screen width, truncated. For example, 1080 pixels
                // gives 864.
                lp.width = (int)((double)resources.getDisplayMetrics().widthPixels * 0.8D);
                window.setAttributes(lp);
            }
        }

    }

    public final void showIn(FragmentManager fragmentManager) {
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Intrinsics.checkExpressionValueIsNotNull(transaction, "fragmentManager.beginTransaction()");
        // Any fragment already registered under the tag is removed in the same transaction, so
        // repeated calls leave one dialog under that tag.
        Fragment existing = fragmentManager.findFragmentByTag("CLCanaryReleaseDialog");
        if(existing != null) {
            transaction.remove(existing);
        }

        // An instance that is already added is only shown again. Otherwise it is added under the
        // shared tag.
        if(this.isAdded()) {
            transaction.show((Fragment)this);
        } else {
            transaction.add((Fragment)this, "CLCanaryReleaseDialog");
        }

        // Committing with state loss allowed does not throw when the activity has already saved
        // its state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Static accessors let the anonymous click listeners reach the private button fields. They
     * throw if the views have not been created yet.
     */
    public static final TextView positiveButtonOf(CLCanaryReleasedDialog dialog) {
        TextView textView = dialog.positiveButton;
        if(textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_positiveButton");
        }

        return textView;
    }

    public static final TextView negativeButtonOf(CLCanaryReleasedDialog dialog) {
        TextView textView = dialog.negativeButton;
        if(textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_negativeButton");
        }

        return textView;
    }

    static {
        factory = new CLCanaryReleasedDialog.Factory((DefaultConstructorMarker)null);
    }

    public static final class Factory {
        /**
         * The layout id and info go into the arguments bundle, which the fragment framework
         * restores after recreation. The info must be Parcelable for the cast, and a contentViewId
         * of 0 later selects the default layout.
         */
        public final CLCanaryReleasedDialog create(int contentViewId, CanaryReleaseInfo info) {
            Intrinsics.checkParameterIsNotNull(info, "info");
            CLCanaryReleasedDialog dialog = new CLCanaryReleasedDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("contentViewId", contentViewId);
            bundle.putParcelable("canaryReleaseInfo", (Parcelable)info);
            dialog.setArguments(bundle);
            return dialog;
        }

        private Factory() {
        }

        /**
         * Delegates to the private constructor. The marker argument is ignored, and the static
         * initializer passes null.
         */
        public Factory(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}

/*
 * Shows a pay-failed notice as a DialogFragment. onCreate applies a no-title style, onCreateView
 * inflates the layout once and reuses it, and onStart sizes the window to 80% of the screen width
 * and centres it. Its single button dismisses the dialog, with state loss allowed. showFragment
 * adds the instance under its simple class name as tag, or shows it again if already added, and
 * first removes any other fragment holding that tag.
 */
package cn.branonex.clbussinesscommon.normalwidget.dialog;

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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.branonex.clbussinesscommon.R;

public final class CLBCPayFailedDialog extends DialogFragment {

    /**
     * Cached on the instance, so the layout and its click listener are built only once even when
     * the view is recreated.
     */
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The first call inflates the layout and wires the button. Later calls detach the cached
        // view from its old parent first, because a View can have only one parent and adding an
        // attached view throws.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.clbc_dialog_pay_failed, container, false);
            contentView.findViewById(R.id.clbc_pay_failed_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Allowing state loss keeps a tap after the activity saved its state from
                    // throwing.
                    CLBCPayFailedDialog.this.dismissAllowingStateLoss();
                }
            });
        } else if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.clbc_custom_dialog_style);
    }

    @Override
    public void onStart() {
        super.onStart();
        // By onStart the dialog window exists. getDialog() is null when the fragment is not shown
        // as a dialog, and then nothing is resized.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Resources resources = getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "resources");
            DisplayMetrics dmMetrics = resources.getDisplayMetrics();
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // For example, a screen 1080 pixels wide gives 864 pixels; the cast drops any
                // fraction.
                layoutParams.width = (int) (dmMetrics.widthPixels * 0.8f);
                layoutParams.gravity = Gravity.CENTER;
                window.setAttributes(layoutParams);
            }
        }
    }

    public final void showFragment(FragmentManager fragmentManager) {
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "fragmentManager.beginTransaction()");
        Fragment it = fragmentManager.findFragmentByTag(this.getClass().getSimpleName());
        // A different instance under the same tag is removed in this same transaction, so it does
        // not stay beside this one.
        if (it != null && it != this) {
            transaction.remove(it);
        }
        // An already added fragment is only shown again, since adding the same fragment twice
        // throws.
        if (isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(this, this.getClass().getSimpleName());
        }
        // Avoids the exception for a commit after onSaveInstanceState, but the change may then be
        // lost if state is restored.
        transaction.commitAllowingStateLoss();
    }
}

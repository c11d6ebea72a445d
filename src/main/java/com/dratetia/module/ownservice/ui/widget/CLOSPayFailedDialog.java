/*
 * A dialog fragment that shows a payment failure layout, about 80% of the screen wide and centred.
 * Its only button dismisses it. The inflated view is kept across view recreation and reused.
 * showDialog registers the fragment under its class's simple name, or shows it again if it is
 * already added.
 */
package com.dratetia.module.ownservice.ui.widget;

import android.app.Dialog;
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

import com.dratetia.module.ownservice.R;

/**
 * 支付失败提示框
 */
public final class CLOSPayFailedDialog extends DialogFragment {

    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view may still be attached to a previous container, and a view can have only
        // one parent, so it is detached before being returned.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.clos_dialog_pay_failed, container, false);
            contentView.findViewById(R.id.clos_pay_failed_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // This dismisses even after state is saved; the dismissal may then be lost on
                    // restore.
                    dismissAllowingStateLoss();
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
        // The style must be set here, before the dialog is created, for it to apply.
        setStyle(STYLE_NO_TITLE, R.style.clos_custom_dialog_style);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams wl = window.getAttributes();
                // Width is set in onStart because the window exists by then. For example, a 1080px
                // wide screen gives 864px.
                wl.width = (int) (dm.widthPixels * 0.8f);
                wl.gravity = Gravity.CENTER;
                window.setAttributes(wl);
            }
        }
    }

    public final void showDialog(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Any other fragment already registered under this class's simple name is removed in the
        // same transaction, so only one copy is added.
        Fragment prev = fragmentManager.findFragmentByTag(getClass().getSimpleName());
        if (prev != null && prev != this) {
            ft.remove(prev);
        }
        // An already added instance is shown again rather than added a second time.
        if (isAdded()) {
            ft.show(this);
        } else {
            ft.add(this, getClass().getSimpleName());
        }
        // The commit goes through even after the host has saved its state, at the cost of possibly
        // losing the change on restore.
        ft.commitAllowingStateLoss();
    }

}

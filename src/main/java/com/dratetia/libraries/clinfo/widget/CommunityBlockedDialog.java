/*
 * Shows a non-cancelable dialog when the saved user preferences mark the account as blocked. Both
 * buttons dismiss it, and confirm also opens the feedback screen through the courier module.
 * onStart sizes the window to the screen width less 60 dp, centred. showDialog keeps at most one
 * instance under the class-name tag by removing any other fragment found there first.
 */
package com.dratetia.libraries.clinfo.widget;

import android.content.Context;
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

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.utils.prefs.UserInfoPrefs;
import com.dratetia.support.courier.ClfeedbackCourierClient;
import com.dratetia.support.courier.CourierManager;

public class CommunityBlockedDialog extends DialogFragment {

    private View     rootView;
    private TextView cancelButton;
    private TextView confirmButton;

    /**
     * Shows the dialog only when UserInfoPrefs reports the account as blocked. The return value
     * tells the caller whether it was shown, so the caller can stop its own action.
     */
    public static boolean showIfConnected(Context context, FragmentManager fm) {
        boolean isBlocked = UserInfoPrefs.isBlocked(context);
        if (isBlocked) {
            CommunityBlockedDialog dialog = new CommunityBlockedDialog();
            dialog.showDialog(fm);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_TITLE,
                com.dratetia.libraries.clinfo.R.style.ci_custom_dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and cached, so a later onCreateView returns the same view and the
        // buttons found here stay valid.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ci_widget_community_blocked_dialog, container, false);
            cancelButton = rootView.findViewById(R.id.community_blocked_dialog_cancel_btn);
            confirmButton = rootView.findViewById(R.id.community_blocked_dialog_confirm_btn);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Back presses and outside taps cannot close the dialog; only the two buttons can.
        setCancelable(false);

        // Listeners are attached here because onCreateView has already set the button fields by
        // this point.
        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onCancelClick(View v) {
        dismissAllowingStateLoss();
    }

    private void onConfirmClick(View v) {
        // Dismissing allows state loss, so a tap after the host has saved its state does not
        // throw.
        dismissAllowingStateLoss();

        ClfeedbackCourierClient courier = CourierManager.getInstance().getModule(ClfeedbackCourierClient.class);
        // When getModule returns null, only the dismissal happens and no feedback screen opens.
        if (courier != null) {
            courier.enterFillFeedbackActivity(getContext(), "900006", null, null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;

            // Leaves 30 dp on each side: a 1080 px wide screen at density 3 gives 1080 − 180 = 900
            // px.
            int dialogWidth = (int) (screenWidth - 60 * dm.density);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = dialogWidth;
            attributes.gravity = Gravity.CENTER;
            getDialog().getWindow().setAttributes(attributes);
        }
    }

    public void showDialog(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The tag is the simple class name, so any dialog of this class, including other
        // instances, is found here.
        Fragment fragment = fragmentManager.findFragmentByTag(this.getClass().getSimpleName());
        if (fragment != null && fragment != this) {
            ft.remove(fragment);
        }
        // An instance already added is shown again instead of being added twice under the same
        // tag.
        if (isAdded()) {
            ft.show(this);
        } else {
            ft.add(this, this.getClass().getSimpleName());
        }
        // Committing with state loss lets this run after onSaveInstanceState without an exception.
        ft.commitAllowingStateLoss();
    }
}

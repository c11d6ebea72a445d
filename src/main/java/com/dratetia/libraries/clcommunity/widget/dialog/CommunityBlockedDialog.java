/*
 * Shows a non-cancelable notice when the stored account state marks the user as blocked. The
 * cancel button only closes it; the confirm button closes it and opens the feedback form.
 * showIfAllowed checks the flag and only when it is set creates the dialog and adds it through
 * showIn, using the class name as the tag. The view is inflated once and cached, button listeners
 * are attached once it exists, and onStart sizes the window each time the dialog starts.
 */
package com.dratetia.libraries.clcommunity.widget.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.utils.account.UserInfoPrefs;
import com.dratetia.support.courier.ClfeedbackCourierClient;
import com.dratetia.support.courier.CourierManager;

public class CommunityBlockedDialog extends DialogFragment {
    private TextView cancelButton;
    private TextView confirmButton;
    private View rootView;

    /**
     * Returns the blocked flag itself, so true means a dialog was just requested and false means
     * nothing was shown.
     */
    public static boolean showIfAllowed(Context context, FragmentManager fragmentManager) {
        boolean isBlocked = UserInfoPrefs.isBlocked(context);
        if (isBlocked) {
            CommunityBlockedDialog dialog = new CommunityBlockedDialog();
            dialog.showIn(fragmentManager);
        }
        return isBlocked;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.clcom_dialogTipsTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caching the inflated view means a second onCreateView on the same instance returns the
        // same view and buttons instead of inflating anew.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.clcom_widget_community_blocked_dialog, container, false);
            cancelButton = rootView.findViewById(R.id.community_blocked_dialog_cancel_btn);
            confirmButton = rootView.findViewById(R.id.community_blocked_dialog_confirm_btn);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With cancel disabled, back presses and outside taps do not close the dialog, so the two
        // buttons are the only way out. The listeners rely on the buttons found in onCreateView,
        // which runs before this.
        setCancelable(false);
        cancelButton.setOnClickListener(this::onCancelClicked);
        confirmButton.setOnClickListener(this::onConfirmClicked);
    }

    private void onCancelClicked(View view) {
        dismissAllowingStateLoss();
    }

    private void onConfirmClicked(View view) {
        // Dismisses before navigating. The feedback screen opens only if the courier returns the
        // module; otherwise the dialog just closes.
        dismissAllowingStateLoss();
        ClfeedbackCourierClient clfeedbackCourierClient = CourierManager.getInstance().getModule(ClfeedbackCourierClient.class);
        if (clfeedbackCourierClient != null) {
            clfeedbackCourierClient.enterFillFeedbackActivity(getContext(), "900006", null, null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // Leaves 30 dp on each side: on a 1080 px wide screen at density 3, the width is 1080
            // - 180 = 900 px.
            params.width = (int) (dm.widthPixels - dm.density * 60f);
            params.gravity = Gravity.CENTER;
            getDialog().getWindow().setAttributes(params);
        }
    }

    public void showIn(FragmentManager manager) {
        FragmentTransaction transaction = manager.beginTransaction();
        // Only a different instance under the same tag is removed, which keeps at most one such
        // dialog. An instance already added is shown again rather than added twice.
        Fragment oldFragment = manager.findFragmentByTag(getClass().getSimpleName());
        if (oldFragment != null && oldFragment != this) {
            transaction.remove(oldFragment);
        }
        if (isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(this, getClass().getSimpleName());
        }
        // Commits even after state is saved, so the change may be lost if the host is later
        // restored.
        transaction.commitAllowingStateLoss();
    }
}

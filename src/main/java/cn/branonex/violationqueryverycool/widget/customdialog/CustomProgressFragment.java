/*
 * Shows a non-cancelable progress dialog with an optional HTML message, as a DialogFragment under
 * the tag "progressFragment". Callers set the message with setMessage before calling showFragment.
 * onCreateView finds the text view and onActivityCreated fills it, so a message set after the view
 * is built is not shown until the view is created again. Every dismissal path uses the state-loss
 * variant, so the dialog can be closed after the host has saved its state.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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

import cn.branonex.violationqueryverycool.R;

public class CustomProgressFragment extends DialogFragment {
    private String message = null;
    private boolean messageVisible = false;
    private TextView messageView;

    public CustomProgressFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_custom_progress, container, false);
        messageView = v.findViewById(R.id.textview_message);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Blocks outside-touch and default back cancelling; the back key is still handled by the
        // onBackPressed override below.
        setCancelable(false);
        // A non-empty message is parsed as HTML, so "<b>Loading</b>" shows bold; with no message
        // the row's visibility follows messageVisible.
        if (!TextUtils.isEmpty(message) && messageView != null) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(Html.fromHtml(message));
        } else if (messageView != null) {
            messageView.setVisibility(messageVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Replaces the default handling, which checks cancelability, so back closes the
                // dialog despite setCancelable(false).
                dismissAllowingStateLoss();
            }
        };
    }

    @Override
    public void dismiss() {
        // A plain dismiss throws once the activity state is saved; the state-loss form avoids
        // that.
        dismissAllowingStateLoss();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void showFragment(FragmentManager fragmentManager) {
        // Any fragment under the tag is removed synchronously first, including this one if it is
        // already shown; in that case isAdded becomes false and it is added again.
        Fragment old = fragmentManager.findFragmentByTag("progressFragment");
        if(old!=null) {
            fragmentManager.beginTransaction().remove(old).commitNowAllowingStateLoss();
        }

        if (isAdded()) {
            fragmentManager.beginTransaction().show(this).commitNowAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().add(this, "progressFragment").commitAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (getDialog() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(params);
        }
    }
}

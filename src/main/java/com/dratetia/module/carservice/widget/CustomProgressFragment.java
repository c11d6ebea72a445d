/*
 * Shows a non-cancelable, centered progress dialog with an optional HTML message. The message, and
 * whether an empty message stays visible, are set through setters before display and applied in
 * onActivityCreated. showSafely replaces any earlier instance under the same tag before showing
 * this one. Back presses still dismiss it through the custom Dialog built in onCreateDialog.
 */
package com.dratetia.module.carservice.widget;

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

import com.dratetia.module.carservice.R;

public class CustomProgressFragment extends DialogFragment {
    private TextView messageView;
    private String messageText = null;
    private boolean emptyMessageVisible = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.clcs_custom_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.clcarservice_fragment_custom_progress, container, false);
        messageView = rootView.findViewById(R.id.textview_message);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setCancelable(false);
        // A non-empty message is shown as HTML; with no message the view is shown empty only after
        // setEmptyMessageVisible, and otherwise it is hidden.
        if (!TextUtils.isEmpty(messageText) && messageView != null) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(Html.fromHtml(messageText));
        } else {
            if (messageView != null) {
                messageView.setVisibility(emptyMessageVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Overriding onBackPressed dismisses the fragment even though setCancelable(false) is set
        // in onActivityCreated.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismissAllowingStateLoss();
            }
        };
    }

    public void setMessage(String messageText) {
        this.messageText = messageText;
    }

    public void setEmptyMessageVisible() {
        emptyMessageVisible = true;
    }

    public void showSafely(FragmentManager fragmentManager) {
        try {
            // The lookup uses the tag used to show it, so an earlier CustomProgressFragment is
            // found and removed here.
            Fragment prevFragment = fragmentManager.findFragmentByTag("CustomProgressFragment");
            if (prevFragment != null && prevFragment != this) {
                fragmentManager.beginTransaction().remove(prevFragment).commitAllowingStateLoss();
            }
            // An instance already added is not shown a second time.
            if (!isAdded()) {
                show(fragmentManager, "CustomProgressFragment");
            }
        } catch (Exception e) {
            // Exceptions from the transaction or from show, such as one thrown after the host's
            // state is saved, are printed and dropped so the caller goes on.
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Only the gravity changes; width and height stay as the style and layout give them.
        if (getDialog() != null) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(layoutParams);
        }
    }
}

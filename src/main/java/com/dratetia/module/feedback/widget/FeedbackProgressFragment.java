/*
 * Non-cancelable progress dialog fragment with an optional HTML message. A caller sets the message
 * and calls showProgress, which adds the fragment only when it is not already added. The message
 * is applied in onActivityCreated, once the view exists. A back press still dismisses the dialog
 * through its overridden onBackPressed, and onStart centres the window.
 */
package com.dratetia.module.feedback.widget;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dratetia.module.feedback.R;

public class FeedbackProgressFragment extends DialogFragment {

    /**
     * message is read only in onActivityCreated, so calling setMessage after that does not update
     * the view.
     */
    private String message = null;
    private boolean messageVisible = false;
    private TextView messageView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getTheme later returns this style, and onCreateDialog passes it to the Dialog it builds.
        setStyle(STYLE_NO_FRAME, R.style.clfb_ProgressDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clfb_fragment_progress, container, false);
        messageView = (TextView) view.findViewById(R.id.textview_message);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Non-cancelable blocks outside touches and the default back cancel; back is handled by
        // the dialog override below.
        setCancelable(false);
        // A non-empty message is rendered as HTML, so "<b>Uploading</b>" shows in bold. Otherwise
        // visibility follows messageVisible, which starts false and leaves the text view gone.
        if (!TextUtils.isEmpty(message) && messageView != null) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(Html.fromHtml(message));
        } else if (messageView != null) {
            messageView.setVisibility(messageVisible ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Dismissing with state loss allowed keeps a back press after the host saved its
                // state from throwing.
                dismissAllowingStateLoss();
            }
        };
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void showProgress(FragmentManager manager) {
        // A second call while the fragment is added does nothing. commitAllowingStateLoss lets the
        // add happen even after the host saved its state.
        if (!isAdded()) {
            manager.beginTransaction().add(this, "progressFragment").commitAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Without a dialog there is no window to position.
        if (getDialog() != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(lp);
        }
    }

}

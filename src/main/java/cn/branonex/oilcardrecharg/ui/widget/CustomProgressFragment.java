/*
 * A blocking wait dialog with an optional HTML message, shown while an asynchronous task such as a
 * network request runs and dismissed by the caller when the task finishes. The caller sets the
 * message before showing; onActivityCreated renders it or hides the message view. showSafely
 * removes another fragment registered under the shared tag before adding this one, so only this
 * instance remains under that tag. Outside touches and back-key cancellation are disabled, but the
 * custom Dialog makes the back key dismiss the fragment.
 */
package cn.branonex.oilcardrecharg.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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

import cn.branonex.oilcardrecharg.R;

/**
 * 这是一个FragmentDialog，用来显示网络请求等大面积需要全局等待的异步操作
 * <p/>
 * 具体实现只需要在你的fragment或者activity中显示这个dialogFragment
 * 然后异步请求完成后，销毁即可
 * <p/>
 */
public class CustomProgressFragment extends DialogFragment {
    private String message = null;
    private boolean alwaysShowMessage = false;

    /**
     * Null until onCreateView has run, which is why onActivityCreated checks it before use.
     */
    private TextView messageView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.cloc_custom_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.oc_fragment_custom_progress, container, false);
        messageView = view.findViewById(R.id.textview_message);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This blocks cancelling through outside touches and the dialog's default back handling;
        // the back key is instead handled by the override in onCreateDialog.
        setCancelable(false);

        if (!TextUtils.isEmpty(message) && messageView != null) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(Html.fromHtml(message));
        } else if (messageView != null) {
            // With an empty message, the view stays visible only when alwaysShowMessage is true.
            messageView.setVisibility(alwaysShowMessage ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The default onBackPressed would only cancel a cancelable dialog, so this override lets
        // the back key dismiss the fragment even though setCancelable(false) is set.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismissAllowingStateLoss();
            }
        };
    }

    /**
     * Only read in onActivityCreated, so it must be called before the fragment is shown.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void showSafely(FragmentManager fragmentManager) {
        try {
            // The lookup uses the same tag as show below, so an earlier instance shown here is
            // found and removed by this lookup.
            final Fragment oldFragment = fragmentManager.findFragmentByTag("CustomProgressFragment");

            // Skipping this instance means that calling showSafely twice on the same object does
            // not remove it.
            if (oldFragment != null && oldFragment != this) {
                fragmentManager.beginTransaction().remove(oldFragment).commitAllowingStateLoss();
            }

            // The isAdded check stops the same instance from being added twice. Any exception, for
            // example an IllegalStateException from show, is printed and swallowed.
            if (!isAdded()) {
                show(fragmentManager, "CustomProgressFragment");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }
}

/*
 * Shows a non-cancelable, centred dialog with a description and either one or two buttons. The
 * static factory's createDialog stores the description and a show_type in the arguments, then
 * shows the dialog. onCreateView reads show_type to choose the buttons, onActivityCreated fills in
 * the description, and onStart sizes the window to 80% of the screen width. With show_type 2, the
 * confirm button dismisses the dialog and then runs the caller-set onSureClickListener; otherwise
 * the dialog's buttons only dismiss.
 */
package com.dratetia.module.maintain.ui.home.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dratetia.module.ownservice.R;

/**
 * 未开通提示弹窗，show_type 为 2 时显示切换城市按钮
 */
public final class NoOpenDialog extends DialogFragment {

    /**
     * The static entry point for creating dialogs; Factory holds no state.
     */
    public static final Factory factory = new Factory(null);

    private View contentView;
    private TextView noOpenDesc;
    private TextView knowButton;
    private TextView sureButton;

    public final Function0<Unit> getOnSureClick() {
        return onSureClickListener;
    }

    public final void setOnSureClick(Function0<Unit> onSureClick) {
        this.onSureClickListener = onSureClick;
    }

    /**
     * Runs after dismissal when the confirm button is pressed in show_type 2 mode; no other path
     * here invokes it.
     */
    private Function0<Unit> onSureClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title area, and the custom style supplies the theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.clos_custom_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once per fragment instance and reused if onCreateView runs again, so
        // buttons and listeners are set up only on the first call.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.clos_dialog_no_open, container, false);
            View findViewById = contentView.findViewById(R.id.no_open_desc);
            noOpenDesc = (TextView) findViewById;
            View findViewById2 = contentView.findViewById(R.id.no_open_know);
            knowButton = (TextView) findViewById2;
            View findViewById3 = contentView.findViewById(R.id.no_open_button);
            sureButton = (TextView) findViewById3;
            knowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    dismissAllowingStateLoss();
                }
            });
            Bundle arguments = getArguments();
            // Missing arguments are treated like any show_type other than 2: a single button and
            // no callback.
            if (arguments == null || arguments.getInt("show_type") != 2) {
                sureButton.setText("知道了");
                // In single-button mode the second button is hidden and the confirm button only
                // dismisses.
                knowButton.setVisibility(View.GONE);
                sureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        dismissAllowingStateLoss();
                    }
                });
            } else {
                sureButton.setText("切换城市");
                knowButton.setVisibility(View.VISIBLE);
                sureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        dismissAllowingStateLoss();
                        Function0<Unit> onSureClick = getOnSureClick();
                        if (onSureClick != null) {
                            onSureClick.invoke();
                        }
                    }
                });
            }
        }
        // A reused view may still be attached to its former container, and a View can have only
        // one parent, so it is detached first; otherwise adding it again would throw.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back presses and taps outside no longer dismiss the dialog; only the buttons do.
        setCancelable(false);
        // noOpenDesc is assigned in onCreateView, which runs before onActivityCreated, so it is
        // set by this point.
        TextView textView = noOpenDesc;
        Bundle arguments = getArguments();
        // With no arguments or no stored description the text is set to null and shows as empty.
        textView.setText(arguments != null ? arguments.getString("no_open_desc") : null);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Resources resources = getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // For example, a screen 1080 px wide gives a window 864 px wide; the float product
                // is truncated to an int.
                attributes.width = (int) (((float) metrics.widthPixels) * 0.8f);
                attributes.gravity = Gravity.CENTER;
                window.setAttributes(attributes);
            }
        }
    }

    public final void showDialog(@NonNull FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag is the simple class name, so the manager tracks at most one dialog under it.
        Fragment findFragmentByTag = fragmentManager.findFragmentByTag(getClass().getSimpleName());
        // A different instance already under that tag is removed in the same transaction, so this
        // one replaces it.
        if (findFragmentByTag != null && findFragmentByTag != this) {
            transaction.remove(findFragmentByTag);
        }
        // An instance that is already added is shown again rather than added a second time.
        if (isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(this, getClass().getSimpleName());
        }
        // Commits even after the state has been saved, in which case the transaction can be lost
        // when state is restored.
        transaction.commitAllowingStateLoss();
    }

    public static final class Factory {

        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final NoOpenDialog createDialog(@NonNull FragmentManager fragmentManager, @NonNull String desc, int showType) {
            // The values go into the arguments Bundle, so the fragment can read them again after
            // it is recreated.
            NoOpenDialog noOpenDialog = new NoOpenDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("show_type", showType);
            bundle.putString("no_open_desc", desc);
            noOpenDialog.setArguments(bundle);
            // Shows the dialog immediately; the returned instance lets callers set onSureClick
            // afterwards, because the listener is read only at click time.
            noOpenDialog.showDialog(fragmentManager);
            return noOpenDialog;
        }
    }
}

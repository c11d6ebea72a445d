/*
 * Shows the same common layout as a DialogFragment, so a FragmentManager manages the dialog.
 * Builder writes texts, flags and theme into the arguments Bundle and hands the two click
 * listeners over as plain fields. onCreate applies the theme, onCreateView inflates the layout,
 * onViewCreated fills it from the arguments and onStart sets the window to 70% of the screen
 * width. display adds or re-shows the fragment under its class name as tag, removing any other
 * instance with that tag.
 */
package com.dratetia.libraries.clui.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dratetia.libraries.clui.R;

/**
 * 应用通用Dialog类
 *
 */
public class CommonDialogFragment extends DialogFragment {

    /**
     * Held only in memory and not in the arguments, so a fragment the system recreates from saved
     * state has null listeners and its buttons just dismiss.
     */
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Asks for a window without a title bar; window features must be requested before the
        // dialog gets its content, which DialogFragment sets after this view is returned.
        requireDialog().requestWindowFeature(STYLE_NO_TITLE);
        return inflater.inflate(R.layout.clui_dialog_common, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.clui_dialog_common_title);
        TextView content = view.findViewById(R.id.clui_dialog_common_content);
        TextView negativeButton = view.findViewById(R.id.clui_dialog_common_negative_button);
        TextView positiveButton = view.findViewById(R.id.clui_dialog_common_positive_button);
        View buttonDivider = view.findViewById(R.id.clui_dialog_common_button_divider);
        // Without arguments the views keep the layout's defaults and no click handlers are set.
        // Builder always writes both flags, so the true defaults below only matter for arguments
        // built elsewhere.
        if (getArguments() != null) {
            if (getArguments().getBoolean("titleEnabled", true)){
                title.setText(getArguments().getCharSequence("title"));
            } else {
                title.setVisibility(View.GONE);
            }

            content.setText(getArguments().getCharSequence("content"));
            positiveButton.setText(getArguments().getCharSequence("positiveButtonText"));
            positiveButton.setOnClickListener(this::onPositiveClick);

            if (getArguments().getBoolean("negativeButtonEnabled", true)) {
                negativeButton.setText(getArguments().getCharSequence("negativeButtonText"));
                negativeButton.setOnClickListener(this::onNegativeClick);
            } else {
                negativeButton.setVisibility(View.GONE);
                buttonDivider.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Unlike CommonDialog, the listener runs first and the dismiss after; the state-loss variant
     * avoids an exception when the state has already been saved.
     */
    private void onPositiveClick(View view) {
        if (positiveListener != null) {
            positiveListener.onClick(view);
        }
        dismissAllowingStateLoss();
    }

    private void onNegativeClick(View view) {
        if (negativeListener != null) {
            negativeListener.onClick(view);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when there are no arguments, which makes setStyle pick a default theme
        // for the chosen style.
        int theme = getArguments() != null ? getArguments().getInt("themeResId", 0) : 0;
        // setStyle has to run here, before the dialog itself is created.
        setStyle(STYLE_NO_TITLE, theme);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        // Uses the activity's default display, e.g. 1080 px wide gives a 756 px dialog. This is
        // done in onStart because the dialog and its window exist by then.
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = (int) (dm.widthPixels * 0.7);
            getDialog().getWindow().setAttributes(params);
        }
    }

    public static class Builder {

        private CharSequence title;
        private CharSequence content;
        private CharSequence negativeButtonText;
        private CharSequence positiveButtonText;
        private boolean negativeButtonEnabled = true;
        private View.OnClickListener negativeListener;
        private View.OnClickListener positiveListener;
        private int themeResId;
        /**
         * Defaults to false, so the title stays hidden unless setTitleEnabled(true) is called;
         * setTitle alone does not show it.
         */
        private boolean titleEnabled;

        public Builder(@StyleRes int theme) {
            themeResId = theme;

        }
        /**
         * Uses the library's tips theme.
         */
        public Builder() {
            this(R.style.clui_dialogTipsTheme);
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitleEnabled(boolean enable) {
            this.titleEnabled = enable;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButtonEnabled(boolean enable) {
            this.negativeButtonEnabled = enable;
            return this;
        }

        /**
         * Texts, flags and theme go into the Bundle so they survive recreation; the listeners are
         * assigned straight to the new fragment's fields.
         */
        public CommonDialogFragment build() {
            CommonDialogFragment dialogFragment = new CommonDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putCharSequence("title", title);
            bundle.putBoolean("titleEnabled", titleEnabled);
            bundle.putCharSequence("content", content);
            bundle.putCharSequence("negativeButtonText", negativeButtonText);
            bundle.putBoolean("negativeButtonEnabled", negativeButtonEnabled);
            bundle.putCharSequence("positiveButtonText", positiveButtonText);
            bundle.putInt("themeResId", themeResId);
            dialogFragment.setArguments(bundle);
            dialogFragment.negativeListener = this.negativeListener;
            dialogFragment.positiveListener = this.positiveListener;
            return dialogFragment;
        }

        /**
         * Builds a fresh fragment on each call and shows it through display.
         */
        public void show(FragmentManager manager) {
            build().display(manager);
        }

    }

    /**
     * The tag is the class's canonical name, so another fragment found under it is removed in the
     * same transaction and at most one stays. An already added fragment is shown again rather than
     * added twice. commitAllowingStateLoss lets the commit go through after the state is saved,
     * though it then may not survive a restore.
     */
    public void display(FragmentManager transaction) {
        FragmentTransaction transaction1 = transaction.beginTransaction();
        Fragment fragment = transaction.findFragmentByTag(getClass().getCanonicalName());
        if (fragment != null && fragment != this) {
            transaction1.remove(fragment);
        }
        if (isAdded()) {
            transaction1.show(this);
        } else {
            transaction1.add(this, getClass().getCanonicalName());
        }
        transaction1.commitAllowingStateLoss();
    }
}

/*
 * Shows a centered, cancelable dialog with a text description and two text buttons, whose strings
 * are passed through the fragment arguments. Factory.createAndShow stores the strings in a Bundle
 * and calls showIn, which adds the fragment under its class-name tag. onCreateView reads the same
 * keys back when it first builds the view and hides any button whose label is null or blank.
 * Either button dismisses the dialog and then runs its callback from positiveClick or
 * negativeClick, read at click time. onStart sizes the window.
 */
package com.dratetia.module.gasstation.widget.dialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlin.Unit;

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

import com.dratetia.module.gasstation.R;

public final class GasStationDialog extends DialogFragment {

    /**
     * Shared instance through which callers reach createAndShow; it holds no state.
     */
    public static final Factory factory = new Factory(null);
    /**
     * Root view, inflated once per instance and reused whenever onCreateView is called again.
     */
    private View contentView;
    private TextView noOpenDesc, negativeButton, positiveButton;

    private Function0<Unit> positiveClick;
    /**
     * Callbacks for the two buttons. Either may be null, in which case a click only dismisses the
     * dialog.
     */
    private Function0<Unit> negativeClick;

    @Nullable
    public final Function0<Unit> getPositiveClick() {
        return positiveClick;
    }

    public final void setPositiveClick(@Nullable Function0<Unit> function) {
        this.positiveClick = function;
    }

    @Nullable
    public final Function0<Unit> getNegativeClick() {
        return negativeClick;
    }

    public final void setNegativeClick(@Nullable Function0<Unit> function) {
        this.negativeClick = function;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is built for the style and the no-title flag to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.clgs_custom_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates, fills and wires the views; later calls return the cached
        // tree.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.clgs_dialog_gas_station, container, false);
            noOpenDesc = (TextView) contentView.findViewById(R.id.no_open_desc);
            negativeButton = (TextView) contentView.findViewById(R.id.no_open_know);
            positiveButton = (TextView) contentView.findViewById(R.id.no_open_button);
            Bundle args = getArguments();
            // Without arguments, the description and both buttons keep the layout's own text and
            // visibility, and both still get listeners below.
            if (args != null) {
                String content = args.getString("content");
                String positive = args.getString("positive");
                String negative = args.getString("negative");

                // A null content string leaves the description empty.
                noOpenDesc.setText(content);

                CharSequence positiveText = positive;
                positiveButton.setText(positiveText);
                // Buttons without text are hidden
                boolean positiveBlank = positiveText == null || StringsKt.isBlank(positiveText);
                // A hidden button takes no space. Blank
                // means empty or whitespace only, so a label of "  " also hides the button.
                positiveButton.setVisibility(positiveBlank ? View.GONE : View.VISIBLE);

                // For example, a positive label of "Open" with a null negative label leaves only
                // the positive button visible.
                CharSequence negativeText = negative;
                negativeButton.setText(negativeText);
                // The same rule as the positive button, so passing null for the nullable negative
                // label gives a single-button dialog.
                boolean negativeBlank = negativeText == null || StringsKt.isBlank(negativeText);
                negativeButton.setVisibility(negativeBlank ? View.GONE : View.VISIBLE);
            }

            // Listeners are attached even to hidden buttons; a button that is gone cannot be
            // clicked, so its callback is never reached.
            negativeButton.setOnClickListener((new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Dismissal comes first and does not throw if the host has already saved its
                    // state. The callback is looked up at click time, so a setter called after
                    // showing still counts.
                    dismissAllowingStateLoss();
                    Function0<Unit> negativeClickListener = getNegativeClick();
                    if (negativeClickListener != null) {
                        negativeClickListener.invoke();
                    }

                }
            }));

            positiveButton.setOnClickListener((new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dismissAllowingStateLoss();
                    Function0<Unit> positiveClickListener = getPositiveClick();
                    if (positiveClickListener != null) {
                        positiveClickListener.invoke();
                    }

                }
            }));
        }

        // A view can have only one parent, so the cached tree is detached from its old container
        // before it is returned.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back press can cancel the dialog, which closes it without calling either callback.
        setCancelable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart has shown the dialog. The window is centered, and the null
        // checks skip sizing rather than fail.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Resources resources = getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // The width is 80% of the screen width in pixels, truncated to an int; for
                // example, 1080 px gives 864 px.
                attributes.width = (int) ((float) metrics.widthPixels * 0.8F);
                attributes.gravity = Gravity.CENTER;
                window.setAttributes(attributes);
            }

        }

    }

    // Replaces any fragment already registered under this class's tag, then shows or adds this one.
    public final void showIn(@NonNull FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag is the simple class name, so showing a new instance removes an older one in the
        // same transaction.
        Fragment fragment = fragmentManager.findFragmentByTag(this.getClass().getSimpleName());
        if (fragment != null && fragment != this) {
            transaction.remove(fragment);
        }

        // An instance that is already added is only shown again, because adding it a second time
        // would throw.
        if (isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(this, this.getClass().getSimpleName());
        }

        // If the host's state was already saved, this does not throw, but the change may be lost
        // on restore.
        transaction.commitAllowingStateLoss();
    }

    public static final class Factory {

        @NonNull
        public final GasStationDialog createAndShow(@NonNull FragmentManager fragmentManager, @NonNull String contentString, @NonNull String positiveString, @Nullable String negativeString) {
            GasStationDialog dialog = new GasStationDialog();
            Bundle bundle = new Bundle();
            // Stores the strings under the keys onCreateView reads; a null negative label is
            // stored as null and hides that button.
            bundle.putString("content", contentString);
            bundle.putString("positive", positiveString);
            bundle.putString("negative", negativeString);
            dialog.setArguments(bundle);
            dialog.showIn(fragmentManager);
            return dialog;
        }

        private Factory() {
        }

        /**
         * Public constructor used by the shared factory field; the marker argument is ignored.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

}

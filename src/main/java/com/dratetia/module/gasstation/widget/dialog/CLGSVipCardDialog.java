/*
 * Shows a centered, cancelable dialog built from three SimpleDraweeView views: a content view and
 * two buttons, each filled from a string passed in the fragment arguments. Factory.createAndShow
 * packs the strings into a Bundle and calls showIn, which adds the fragment under its class-name
 * tag. onCreateView reads the same keys back the first time it builds the view. Either button
 * dismisses the dialog and then runs its callback from positiveClick or negativeClick, and onStart
 * sizes the window.
 */
package com.dratetia.module.gasstation.widget.dialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.branonex.clbussinesscommon.core.DraweeViewKt;

import com.dratetia.module.gasstation.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class CLGSVipCardDialog extends DialogFragment {

    /**
     * Shared instance through which callers reach createAndShow; it holds no state.
     */
    public static final Factory factory = new Factory(null);

    /**
     * Root view, inflated once per instance and kept when the view is recreated; the three fields
     * below point into it.
     */
    private View baseView;
    private SimpleDraweeView contentView;
    private SimpleDraweeView positiveButton;
    private SimpleDraweeView negativeButton;

    /**
     * Callbacks for the two buttons. Either may be null, in which case a click only dismisses the
     * dialog.
     */
    private Function0<Unit> positiveClick;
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
        // Must run in onCreate, before the dialog is built, for the style and the no-title flag to
        // take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.clgs_custom_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and wires the views; later calls reuse the cached tree.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.clgs_dialog_vip_card, container, false);
            negativeButton = (SimpleDraweeView) baseView.findViewById(R.id.vip_card_know);
            positiveButton = (SimpleDraweeView) baseView.findViewById(R.id.vip_card_button);
            contentView = (SimpleDraweeView) baseView.findViewById(R.id.clgs_vip_card_content);
            negativeButton.setOnClickListener(new View.OnClickListener() {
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
            });
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dismissAllowingStateLoss();
                    Function0<Unit> positiveClickListener = getPositiveClick();
                    if (positiveClickListener != null) {
                        positiveClickListener.invoke();
                    }
                }
            });
            // Arguments are missing only when the fragment was made without createAndShow; the
            // views then keep what the layout gives them.
            Bundle args = getArguments();
            if (args != null) {
                // A key stored as null, or absent, yields null from getString, and that null is
                // passed on as is.
                DraweeViewKt.wrapContent(contentView, args.getString("content"));
                DraweeViewKt.wrapContent(positiveButton, args.getString("positive"));
                DraweeViewKt.wrapContent(negativeButton, args.getString("negative"));
            }
        }

        // A view can have only one parent, so the cached tree is detached from its old container
        // before the framework attaches it again.
        if (baseView.getParent() instanceof ViewGroup) {
            ((ViewGroup) baseView.getParent()).removeView(baseView);
        }
        return baseView;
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
        // Runs after super.onStart has shown the dialog, so the window exists; the null checks
        // skip sizing rather than fail.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Resources resources = getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // The width is 88% of the screen width in pixels, truncated to an int; for
                // example, 1080 px gives 950 px.
                attributes.width = (int) ((float) metrics.widthPixels * 0.88F);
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

        // The commit runs later on the main thread. If the host's state was already saved, it does
        // not throw, but the change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public static final class Factory {

        @NonNull
        public final CLGSVipCardDialog createAndShow(@NonNull FragmentManager fragmentManager,
                                                     @Nullable String contentString,
                                                     @Nullable String positiveString,
                                                     @Nullable String negativeString) {
            // Stores the strings under the keys onCreateView reads. Null values are allowed and
            // stored as null.
            CLGSVipCardDialog dialog = new CLGSVipCardDialog();
            Bundle bundle = new Bundle();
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

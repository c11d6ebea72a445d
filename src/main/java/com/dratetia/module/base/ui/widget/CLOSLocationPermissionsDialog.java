/*
 * Shows a non-cancelable permission prompt whose location row is visible only when the requested
 * permissions include a location permission, and whose go control closes the dialog and then calls
 * an optional listener. Companion.newInstance stores the permission array under the "permissions"
 * argument key and shows the dialog. onCreateView then inflates and caches the views,
 * onActivityCreated reads the arguments and wires the click, and onStart sizes the window. The
 * listener is read only when the go control is clicked, so it can be set after newInstance
 * returns.
 */
package com.dratetia.module.base.ui.widget;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

import com.dratetia.module.ownservice.R;

public final class CLOSLocationPermissionsDialog extends DialogFragment {
    /**
     * Inflated once and kept for the fragment's life; the two TextView fields are looked up from
     * it at the same time.
     */
    private View contentView;
    private TextView locationTextView;
    private TextView goTextView;
    /**
     * Optional; when null, clicking go only dismisses the dialog.
     */
    private OnGoClickListener listener;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public interface OnGoClickListener {
        void onGoClick();
    }

    public final OnGoClickListener getListener() {
        return this.listener;
    }

    public final void setListener(OnGoClickListener onGoClickListener) {
        this.listener = onGoClickListener;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Applies style flag 1 and the custom theme here, because DialogFragment reads them when
        // it builds the dialog, which happens after onCreate.
        setStyle(1, R.style.clos_custom_dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflation runs only on the first call; later calls return the same cached view, so the
        // TextView fields stay bound to it.
        if (this.contentView == null) {
            View inflate = layoutInflater.inflate(R.layout.clos_dialog_home_permission, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…ission, container, false)");
            this.contentView = inflate;
            if (inflate == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentView");
            }
            View findViewById = inflate.findViewById(R.id.home_permissions_dialog_location);
            Intrinsics.checkNotNullExpressionValue(findViewById, "contentView.findViewById…missions_dialog_location)");
            this.locationTextView = (TextView) findViewById;
            View view = this.contentView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentView");
            }
            View findViewById2 = view.findViewById(R.id.home_permissions_dialog_go);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "contentView.findViewById…me_permissions_dialog_go)");
            this.goTextView = (TextView) findViewById2;
        }
        View view2 = this.contentView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        return view2;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        String[] stringArray;
        super.onActivityCreated(bundle);
        boolean asksLocation = false;
        // Back presses and outside taps do not close the dialog; the go control is the only way
        // out shown here.
        setCancelable(false);
        Bundle arguments = getArguments();
        // A missing arguments bundle and a missing "permissions" key both end up as null.
        if (arguments == null || (stringArray = arguments.getStringArray("permissions")) == null) {
            stringArray = null;
        }
        // A null or empty array skips this block and leaves the location row at the visibility
        // given in the layout.
        if (!(stringArray == null || stringArray.length == 0)) {
            TextView textView = this.locationTextView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("locationTextView");
            }
            // For example, {CAMERA, ACCESS_FINE_LOCATION} makes the row VISIBLE, while {CAMERA}
            // makes it GONE.
            if (ArraysKt.contains(stringArray, "android.permission.ACCESS_COARSE_LOCATION") || ArraysKt.contains(stringArray, "android.permission.ACCESS_FINE_LOCATION")) {
                asksLocation = true;
            }
            textView.setVisibility(asksLocation ? View.VISIBLE : View.GONE);
        }
        TextView textView2 = this.goTextView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("goTextView");
        }
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Dismisses before notifying, so the listener runs with the dialog already
                // closing; allowing state loss avoids an exception if the click lands after state
                // was saved.
                CLOSLocationPermissionsDialog.this.dismissAllowingStateLoss();
                OnGoClickListener listener = CLOSLocationPermissionsDialog.this.getListener();
                if (listener != null) {
                    listener.onGoClick();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window sizing is skipped when the fragment has no dialog or the dialog has no window.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Resources resources = getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "resources");
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // The width is 80% of the screen width, so a 1080 px wide screen gives 864 px.
                attributes.width = (int) (((float) displayMetrics.widthPixels) * 0.8f);
                attributes.gravity = 17;
                window.setAttributes(attributes);
            }
        }
    }

    public final void show(FragmentManager fragmentManager) {
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(beginTransaction, "fragmentManager.beginTransaction()");
        // The tag is the simple class name, so a different instance already registered under it is
        // removed in the same transaction and replaced by this one.
        Fragment findFragmentByTag = fragmentManager.findFragmentByTag(getClass().getSimpleName());
        if (findFragmentByTag != null && findFragmentByTag != this) {
            beginTransaction.remove(findFragmentByTag);
        }
        // If this instance is already attached, it is only made visible again rather than added a
        // second time.
        if (isAdded()) {
            beginTransaction.show(this);
        } else {
            beginTransaction.add((Fragment) this, getClass().getSimpleName());
        }
        // Committing with state loss allowed does not throw after state is saved, but the
        // transaction may not survive a restore.
        beginTransaction.commitAllowingStateLoss();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Arguments are set before show so that onActivityCreated can read them. The returned
         * dialog is already showing, and the caller can still attach a listener to it.
         */
        public final CLOSLocationPermissionsDialog newInstance(String[] strArr, FragmentManager fragmentManager) {
            Intrinsics.checkNotNullParameter(strArr, "permissions");
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
            CLOSLocationPermissionsDialog cLOSLocationPermissionsDialog = new CLOSLocationPermissionsDialog();
            Bundle bundle = new Bundle();
            bundle.putStringArray("permissions", strArr);
            cLOSLocationPermissionsDialog.setArguments(bundle);
            cLOSLocationPermissionsDialog.show(fragmentManager);
            return cLOSLocationPermissionsDialog;
        }
    }
}

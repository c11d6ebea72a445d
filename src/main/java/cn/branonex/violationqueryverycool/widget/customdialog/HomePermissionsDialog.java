/*
 * Explains which runtime permissions the app is about to request and lets the user continue with
 * one button. Callers use the static showPermissions, which puts the permission array in the
 * arguments under "permissions" and shows a new instance through showIn. onCreateView builds and
 * caches the view and its three text views. onActivityCreated then reads the arguments to set a
 * location row and a phone row, and wires the button to dismiss the dialog and then call the
 * listener. The Kotlin Intrinsics checks throw if an argument or a view lookup comes back null.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.branonex.violationqueryverycool.R;

public final class HomePermissionsDialog extends DialogFragment {
    /**
     * Holder for the static factory; the marker-taking constructor only delegates to the private
     * one.
     */
    public static final Companion Companion = new Companion(null);
    private View contentView;
    private TextView locationTextView;
    private TextView phoneTextView;
    private TextView goTextView;
    /**
     * Plain field, not stored in the arguments, so a fragment rebuilt by the manager starts with
     * no listener.
     */
    private OnGoClickListener listener;

    public interface OnGoClickListener {
        void onClicked();
    }

    public final OnGoClickListener getListener() {
        return this.listener;
    }

    public final void setListener(OnGoClickListener listener) {
        this.listener = listener;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // The view is inflated once and kept; later calls on the same instance return the cached
        // view and reuse the same three text views.
        if (this.contentView == null) {
            View inflate = layoutInflater.inflate(R.layout.dialog_home_permission, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull((Object) inflate, "inflater.inflate(R.layou\u2026ission, container, false)");
            this.contentView = inflate;
            if (inflate == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentView");
            }
            View findViewById = inflate.findViewById(R.id.home_permissions_dialog_location);
            Intrinsics.checkExpressionValueIsNotNull((Object) findViewById, "contentView.findViewById\u2026missions_dialog_location)");
            this.locationTextView = (TextView) findViewById;
            View view = this.contentView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentView");
            }
            View findViewById2 = view.findViewById(R.id.home_permission_dialog_phone);
            Intrinsics.checkExpressionValueIsNotNull((Object) findViewById2, "contentView.findViewById\u2026_permission_dialog_phone)");
            this.phoneTextView = (TextView) findViewById2;
            View view2 = this.contentView;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentView");
            }
            View findViewById3 = view2.findViewById(R.id.home_permissions_dialog_go);
            Intrinsics.checkExpressionValueIsNotNull((Object) findViewById3, "contentView.findViewById\u2026me_permissions_dialog_go)");
            this.goTextView = (TextView) findViewById3;
        }
        View view3 = this.contentView;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        return view3;
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setCancelable(false);
        Bundle arguments = getArguments();
        String[] permissions = arguments != null ? arguments.getStringArray("permissions") : null;
        boolean show = true;
        // With null or empty permissions neither row's visibility is touched, so both keep their
        // layout defaults.
        if (permissions == null || permissions.length == 0) {
            show = false;
        }
        if (show) {
            TextView textView = this.locationTextView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("locationTextView");
            }
            show = true;
            // The location row shows if the array holds coarse or fine location. For example,
            // {ACCESS_FINE_LOCATION} gives VISIBLE and {READ_PHONE_STATE} gives GONE.
            boolean showLocation = !ArraysKt.contains(permissions, "android.permission.ACCESS_COARSE_LOCATION") && !ArraysKt.contains(permissions, "android.permission.ACCESS_FINE_LOCATION") ? false : show;
            textView.setVisibility(showLocation ? View.VISIBLE : View.GONE);
            TextView textView2 = this.phoneTextView;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("phoneTextView");
            }
            // show is reused for the phone row and stays true only if READ_PHONE_STATE is in the
            // array.
            if (!ArraysKt.contains(permissions, "android.permission.READ_PHONE_STATE")) {
                show = false;
            }
            textView2.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        TextView textView3 = this.goTextView;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("goTextView");
        }
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Dismissal happens before the listener runs; with no listener set, the button
                // only closes the dialog.
                HomePermissionsDialog.this.dismissAllowingStateLoss();
                OnGoClickListener listener = HomePermissionsDialog.this.getListener();
                if (listener != null) {
                    listener.onClicked();
                }
            }
        });
    }

    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Resources resources = getResources();
            Intrinsics.checkExpressionValueIsNotNull((Object) resources, "resources");
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Intrinsics.checkExpressionValueIsNotNull((Object) dialog, "it");
            Window window = dialog.getWindow();
            if (window != null) {
                android.view.WindowManager.LayoutParams attributes = window.getAttributes();
                // Window width is 80% of the screen width in pixels, truncated; for example, 1080
                // px gives 864.
                attributes.width = (int) (((float) displayMetrics.widthPixels) * 0.8f);
                attributes.gravity = Gravity.CENTER;
                window.setAttributes(attributes);
            }
        }
    }

    public final void showIn(FragmentManager fragmentManager) {
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        Intrinsics.checkExpressionValueIsNotNull((Object) beginTransaction, "fragmentManager.beginTransaction()");
        // The tag is the class simple name. A different instance under that tag is removed in the
        // same transaction, and this instance is shown if already added, otherwise added.
        Fragment findFragmentByTag = fragmentManager.findFragmentByTag(getClass().getSimpleName());
        if (findFragmentByTag != null && findFragmentByTag != this) {
            beginTransaction.remove(findFragmentByTag);
        }
        if (isAdded()) {
            beginTransaction.show(this);
        } else {
            beginTransaction.add(this, getClass().getSimpleName());
        }
        // Committed asynchronously with state loss allowed, so the dialog may not be attached yet
        // when showIn returns.
        beginTransaction.commitAllowingStateLoss();
    }

    public static final HomePermissionsDialog showPermissions(String[] permissions, FragmentManager fragmentManager) {
        return Companion.showPermissions(permissions, fragmentManager);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final HomePermissionsDialog showPermissions(String[] permissions, FragmentManager fragmentManager) {
            // Both arguments must be non-null, or the check throws.
            Intrinsics.checkParameterIsNotNull(permissions, "permissions");
            Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
            HomePermissionsDialog dialog = new HomePermissionsDialog();
            Bundle bundle = new Bundle();
            bundle.putStringArray("permissions", permissions);
            dialog.setArguments(bundle);
            dialog.showIn(fragmentManager);
            return dialog;
        }
    }
}

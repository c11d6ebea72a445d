/*
 * Shows a centred dialog tied to one car number, which travels in the fragment's arguments from
 * createAndShow to onCreateView. onCreateView inflates the layout once, caches the view and its
 * three text views, and wires both buttons. Each button dismisses the dialog and records the close
 * for that car through ViolationPrefs. The negative button then finishes the hosting activity,
 * while the positive one opens ViolationMsgActivity for the car. onStart sizes the window, and
 * show adds the fragment under its class name, replacing any other fragment found under that tag.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.spitslot.widget;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Context;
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationMsgActivity;
import cn.branonex.violationqueryverycool.utils.ViolationPrefs;

public final class ViolationMsgDialog extends DialogFragment {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor only lets the static field build the
         * instance.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ViolationMsgDialog createAndShow(
                FragmentManager fragmentManager, String carNumber) {
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");

            // The car number goes into the arguments bundle, which the fragment keeps when it is
            // recreated from saved state. A null carNumber is stored as is and read back as null.
            final ViolationMsgDialog violationMsgDialog = new ViolationMsgDialog();
            Bundle bundle = new Bundle();
            bundle.putString("carNumber", carNumber);
            violationMsgDialog.setArguments(bundle);
            violationMsgDialog.show(fragmentManager);
            return violationMsgDialog;
        }
    }

    private View contentView;
    private TextView contentText;

    private TextView negativeButton;

    private TextView positiveButton;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title area; the look comes from the app's custom
        // dialog style.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dialog_style);
    }


    public View onCreateView(final LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // Inflating only while contentView is null means later calls return the same view with its
        // listeners already attached, and carNumber is read just once.
        if (contentView == null) {
            // Null when the dialog was created without arguments; the listeners below then pass
            // null on to ViolationPrefs and the launcher.
            final String carNumber = getArguments() != null ? getArguments().getString("carNumber") : null;

            contentView = inflater.inflate(R.layout.dialog_violation_msg, container, false);
            Intrinsics.checkNotNullExpressionValue(contentView, "inflater.inflate(R.layou…on_msg, container, false)");
            View contentViewTxt = contentView.findViewById(R.id.dvm_content);
            Intrinsics.checkNotNullExpressionValue(contentViewTxt, "contentView.findViewById(R.id.dvm_content)");
            contentText = (TextView) contentViewTxt;

            View negativeBtn = contentView.findViewById(R.id.dvm_negative_btn);
            Intrinsics.checkNotNullExpressionValue(negativeBtn, "contentView.findViewById(R.id.dvm_negative_btn)");
            negativeButton = (TextView) negativeBtn;

            View positiveBtn = contentView.findViewById(R.id.dvm_positive_btn);
            Intrinsics.checkNotNullExpressionValue(positiveBtn, "contentView.findViewById(R.id.dvm_positive_btn)");
            positiveButton = (TextView) positiveBtn;

            negativeButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // Dismissing with state loss allowed avoids an exception if the host has
                    // already saved its state. The close is recorded before the activity is
                    // finished.
                    ViolationMsgDialog.this.dismissAllowingStateLoss();
                    ViolationPrefs.INSTANCE.recordDialogClose(carNumber);

                    FragmentActivity activity = ViolationMsgDialog.this.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });

            positiveButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    ViolationMsgDialog.this.dismissAllowingStateLoss();
                    ViolationPrefs.INSTANCE.recordDialogClose(carNumber);

                    // Starts the message screen from the clicked view's context, for the same car
                    // number the close was just recorded for.
                    final ViolationMsgActivity.ViolationMsgLauncher launcher = ViolationMsgActivity.launcher;
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    Context context = it.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "it.context");
                    launcher.startForCar(context, carNumber);
                }
            });
        }

        View contentViewQuery = this.contentView;
        if (contentViewQuery == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }

        return contentViewQuery;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back press can cancel the dialog. That path runs neither button listener, so no close is
        // recorded for the car.
        setCancelable(true);
    }

    public void onStart() {
        super.onStart();
        // The dialog's window is available by onStart, so its size is set here. On a
        // 1080-pixel-wide screen the width becomes (int)(1080 * 0.8) = 864 pixels, centred.
        Dialog dialog = getDialog();
        if ( dialog != null){
            final Resources resources = getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "resources");
            final DisplayMetrics displayMetrics = resources.getDisplayMetrics();

            final Dialog dialogQueryViolation = dialog;
            Intrinsics.checkNotNullExpressionValue(dialogQueryViolation, "it");
            Window dialogWindow = dialogQueryViolation.getWindow();
            if ( dialogWindow != null){
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                layoutParams.width = (int) (displayMetrics.widthPixels * 0.8F);
                layoutParams.gravity = Gravity.CENTER;
                dialogWindow.setAttributes(layoutParams);
            }
        }
    }

    public final void show(FragmentManager fragmentManager) {
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "fragmentManager.beginTransaction()");
        // The class's simple name is the tag, so a different dialog already registered under it is
        // removed in the same transaction before this one is added.
        Fragment showingFragment = fragmentManager
                .findFragmentByTag(getClass().getSimpleName());

        if (showingFragment != null && showingFragment != this) {
            transaction.remove(showingFragment);
        }

        // An already-added fragment is only made visible again, so it is never added twice.
        if (this.isAdded()) {
            transaction.show((Fragment) this);
        } else {
            transaction.add((Fragment) this, getClass().getSimpleName());
        }

        // Allowing state loss lets show run after the host saved its state, though the transaction
        // can then be dropped if the host is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Despite the name, this also shows the dialog, since it delegates to createAndShow.
     */
    public static final ViolationMsgDialog newInstance(FragmentManager fm, String carNumber) {
        return Companion.createAndShow(fm, carNumber);
    }
}

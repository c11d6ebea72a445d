/*
 * Shows a confirm/cancel dialog whose title, content, description, button labels, gravities and
 * negative-button visibility travel in the fragment's argument Bundle, while the two click
 * callbacks are held as Kotlin Function0 fields. CommonDialogBuilder fills that Bundle and the
 * callbacks, then its show creates the fragment, copies both in and passes it to showFragment,
 * which removes any other fragment under the same canonical-class-name tag in the same transaction
 * that adds this one. On the first onCreateView the layout is inflated, bindViews looks up the
 * five text views, and bindArguments copies the Bundle values onto them and wires the buttons.
 * onStart then sizes and centres the window.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import cn.branonex.violationqueryverycool.R;

public final class CommonDialog extends DialogFragment {

    /**
     * The nested Companion class declares no members, so this instance carries no behaviour of its
     * own.
     */
    public static final Companion Companion = new Companion();
    private TextView titleTextView;
    private TextView contentTextView;
    private TextView descTextView;
    private TextView positiveButtonTextView;
    private TextView negativeButtonTextView;
    private View contentView;
    /**
     * Runs after the positive button has dismissed the dialog. It is assigned in
     * CommonDialogBuilder.show, so it stays null on an instance created any other way.
     */
    @Nullable
    private Function0<Unit> positiveListener;
    @Nullable
    private Function0<Unit> negativeListener;

    /**
     * Needs bindViews to have run first, because it writes straight into the looked-up views. Each
     * key is read separately, and a missing text key leaves the layout's own text in place.
     */
    private final void bindArguments() {
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            CharSequence title = arguments.getCharSequence("titleText");
            if (title != null) {
                this.titleTextView.setText(title);
            }
        }

        arguments = this.getArguments();
        if (arguments != null) {
            CharSequence content = arguments.getCharSequence("contentText");
            if (content != null) {
                this.contentTextView.setText(content);
            }
        }

        arguments = this.getArguments();
        if (arguments != null) {
            // getInt returns 0 for a missing key, so an unset gravity still calls setGravity with
            // 0 instead of keeping the layout's value.
            int contentGravity = arguments.getInt("contentGravity");
            this.contentTextView.setGravity(contentGravity);
        }

        arguments = this.getArguments();
        CharSequence desc = null;
        if (arguments != null) {
            desc = arguments.getCharSequence("descText");
        }
        // Unlike title and content, a missing description hides the view entirely rather than
        // keeping the layout text.
        if (desc != null) {
            this.descTextView.setText(desc);
        } else {
            this.descTextView.setVisibility(View.GONE);
        }

        arguments = this.getArguments();
        if (arguments != null) {
            int descGravity = arguments.getInt("descGravity");
            this.descTextView.setGravity(descGravity);
        }

        arguments = this.getArguments();
        if (arguments != null) {
            CharSequence positiveText = arguments.getCharSequence("positiveButtonText");
            if (positiveText != null) {
                this.positiveButtonTextView.setText(positiveText);
            }
        }

        arguments = this.getArguments();
        if (arguments != null) {
            CharSequence negativeText = arguments.getCharSequence("negativeButtonText");
            if (negativeText != null) {
                this.negativeButtonTextView.setText(negativeText);
            }
        }

        arguments = this.getArguments();
        if (arguments != null) {
            // The default of true keeps the negative button visible unless the key is present and
            // false. With no arguments at all, the layout's visibility is left unchanged.
            boolean showNegative = arguments.getBoolean("showNegativeButton", true);
            if (showNegative) {
                this.negativeButtonTextView.setVisibility(View.VISIBLE);
            } else {
                this.negativeButtonTextView.setVisibility(View.GONE);
            }
        }

        // Both buttons dismiss before running their callback. dismissAllowingStateLoss avoids the
        // IllegalStateException that a plain dismiss raises once the host has saved its state.
        this.positiveButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CommonDialog.this.dismissAllowingStateLoss();
                Function0<Unit> listener = CommonDialog.this.positiveListener;
                if (listener != null) {
                    listener.invoke();
                }

            }
        });

        this.negativeButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CommonDialog.this.dismissAllowingStateLoss();
                Function0<Unit> listener = CommonDialog.this.negativeListener;
                if (listener != null) {
                    listener.invoke();
                }

            }
        });
    }

    /**
     * Tags with the canonical class name. An older instance found under that tag is removed in the
     * same transaction that adds this one.
     */
    private final void showFragment(FragmentManager manager) {
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment dialog = manager.findFragmentByTag(this.getClass().getCanonicalName());
        if (dialog != null && dialog != this) {
            transaction.remove(dialog);
        }

        // An instance that is already added is only shown again, because adding the same fragment
        // twice throws.
        if (this.isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(this, this.getClass().getCanonicalName());
        }

        // Lets show be called after the host has saved its state; the change may then be lost if
        // that state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Must follow the inflation of contentView; the ids belong to the widget_common_dialog layout.
     */
    private final void bindViews() {
        this.titleTextView = (TextView) this.contentView.findViewById(R.id.common_dialog_title);
        this.contentTextView = (TextView) this.contentView.findViewById(R.id.common_dialog_content);
        this.descTextView = (TextView) this.contentView.findViewById(R.id.common_dialog_desc);
        this.positiveButtonTextView = (TextView) this.contentView.findViewById(R.id.common_dialog_positive_btn);
        this.negativeButtonTextView = (TextView) this.contentView.findViewById(R.id.common_dialog_negative_btn);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and binds only once per instance. Later calls return the same view, so
        // bindArguments does not run again.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.widget_common_dialog, container, false);
            this.bindViews();
            this.bindArguments();
        }

        return this.contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if it is called before the dialog is created, which is why it
        // runs in onCreate.
        this.setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style);
    }

    /**
     * The dialog and its window exist by onStart, so the window attributes are changed here.
     */
    @Override
    public void onStart() {
        super.onStart();
        Resources res = this.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        Dialog win = this.getDialog();
        if (win != null) {
            Window window = win.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Width is screen width minus 100dp in total, e.g. 1080px at density 3 gives 1080
                // - 300 = 780px.
                attributes.width = (int) (metrics.widthPixels - 100 * metrics.density);
                // Centres the narrowed window on screen; without this the dialog would keep the
                // gravity it already had.
                attributes.gravity = Gravity.CENTER;
                window.setAttributes(attributes);
            }
        }

        Dialog dialog = this.getDialog();
        if (dialog != null) {
            // Stops taps outside the dialog from cancelling it. The back key is not affected by
            // this call.
            dialog.setCanceledOnTouchOutside(false);
        }

    }

    /**
     * Collects text into one Bundle and keeps the two callbacks beside it. Each setter returns the
     * builder so calls can be chained.
     */
    public static final class CommonDialogBuilder {
        @Nullable
        private Function0<Unit> positiveBlock;
        @Nullable
        private Function0<Unit> negativeBlock;
        private final Bundle args = new Bundle();

        @NotNull
        public final CommonDialog.CommonDialogBuilder setTitle(@NotNull CharSequence title) {
            this.args.putCharSequence("titleText", title);
            return this;
        }

        @NotNull
        public final CommonDialog.CommonDialogBuilder setContent(@NotNull CharSequence content) {
            this.args.putCharSequence("contentText", content);
            return this;
        }

        @NotNull
        public final CommonDialog.CommonDialogBuilder setPositiveText(@NotNull CharSequence text) {
            this.args.putCharSequence("positiveButtonText", text);
            return this;
        }

        @NotNull
        public final CommonDialog.CommonDialogBuilder setPositiveAction(@NotNull Function0<Unit> block) {
            this.positiveBlock = block;
            return this;
        }

        @NotNull
        public final CommonDialog.CommonDialogBuilder setNegativeText(@NotNull CharSequence text) {
            this.args.putCharSequence("negativeButtonText", text);
            return this;
        }

        @NotNull
        public final CommonDialog.CommonDialogBuilder setNegativeAction(@NotNull Function0<Unit> block) {
            this.negativeBlock = block;
            return this;
        }

        /**
         * Creates a new dialog on every call. The callbacks go into fields rather than the Bundle,
         * because Function0 values are not stored in it here.
         */
        public final void show(@NotNull FragmentManager manager) {
            CommonDialog dialog = new CommonDialog();
            dialog.setArguments(this.args);
            dialog.positiveListener = this.positiveBlock;
            dialog.negativeListener = this.negativeBlock;
            dialog.showFragment(manager);
        }
    }

    public static final class Companion {

        private Companion() {
        }
    }
}

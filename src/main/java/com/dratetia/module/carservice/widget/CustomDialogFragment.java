/*
 * Shows a centered dialog with a title, HTML content, an optional HTML detail and extra message,
 * and confirm and cancel buttons. Texts, colors, sizes and gravities come from the argument
 * Bundle, read in onActivityCreated. The setters only store values in fields that later lifecycle
 * steps read: the background in onCreateView, the hidden cancel button and outside-tap cancel in
 * onActivityCreated, and the width margin in onStart, so they must be called before the dialog is
 * shown. Every tap on a button or text area dismisses the dialog and then passes the tap to the
 * matching listener.
 */
package com.dratetia.module.carservice.widget;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dratetia.module.carservice.R;

public class CustomDialogFragment extends DialogFragment implements View.OnClickListener {

    protected View rootView;
    protected TextView titleView;
    protected TextView contentView;
    protected TextView detailView;
    protected Button confirmButton, cancelButton;
    protected TextView messageView;
    private boolean cancelButtonHidden = false;
    private boolean cancelOnTouchOutside = false;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private View.OnClickListener contentClickListener;
    private View.OnClickListener extraMessageClickListener;
    private View.OnClickListener detailClickListener;

    /**
     * Horizontal space, in dp, taken from the screen width in onStart.
     */
    private int widthMargin = 60;

    private Drawable background;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the platform title area and applies the module's dialog style.
        setStyle(STYLE_NO_TITLE, R.style.clcs_custom_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.clcarservice_dialog_custom_layout, container, false);
        titleView = rootView.findViewById(R.id.textview_title);
        contentView = rootView.findViewById(R.id.textview_content);
        contentView.setOnClickListener(this);
        detailView = rootView.findViewById(R.id.textview_detail);
        detailView.setOnClickListener(this);
        confirmButton = rootView.findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = rootView.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(this);
        messageView = rootView.findViewById(R.id.message);
        messageView.setOnClickListener(this);

        // The window background is replaced only when setBackground was called before the view was
        // created.
        if (background != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(background);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back and outside taps never dismiss it here; setCancelOnTouchOutside turns outside taps
        // on afterwards, and the platform dialog then lets Back close it too.
        setCancelable(false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Title color and size are applied only when a title is present; with no title the
            // view is hidden.
            if (!TextUtils.isEmpty(bundle.getString("title"))) {
                try {
                    String titleColor = bundle.getString("titleColor");
                    if (!TextUtils.isEmpty(titleColor)) {
                        // Color.parseColor throws IllegalArgumentException on text it cannot read,
                        // and the catch keeps the layout's color.
                        titleView.setTextColor(Color.parseColor(titleColor));
                    }
                } catch (Exception e) {
                    //color
                }

                try {
                    // getFloat returns 0 for a missing key, so 0 means keep the size from the
                    // layout; any other value is read as sp.
                    float titleFontSize = bundle.getFloat("titleFontSize");
                    if (titleFontSize != 0.0f) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleFontSize);
                    }
                } catch (Exception e) {
                    //size
                }

                titleView.setText(bundle.getString("title"));
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bundle.getString("content"))) {
                try {
                    String contentColor = bundle.getString("contentColor");
                    if (!TextUtils.isEmpty(contentColor)) {
                        contentView.setTextColor(Color.parseColor(contentColor));
                    }
                } catch (Exception e) {
                    //color
                }

                try {
                    float contentFontSize = bundle.getFloat("contentFontSize");
                    if (contentFontSize != 0.0f) {
                        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentFontSize);
                    }
                } catch (Exception e) {
                    //size
                }

                String content = bundle.getString("content");
                try {
                    // A gravity of 0, which is also the default for a missing key, picks the
                    // layout automatically: content over 16 characters gets CENTER_VERTICAL and
                    // shorter content is fully centered, while any other value is used as given.
                    // The length is taken before HTML parsing, so markup counts; for example
                    // "<b>OK</b>" is 9 characters and stays centered.
                    int contentGravity = bundle.getInt("contentGravity", 0);
                    if (contentGravity == 0) {
                        if (content.length() > 16) {
                            contentView.setGravity(Gravity.CENTER_VERTICAL);
                        } else {
                            contentView.setGravity(Gravity.CENTER);
                        }
                    } else {
                        contentView.setGravity(contentGravity);
                    }
                } catch (Exception e) {

                }
                // Content is parsed as HTML, so tags in the string format the text.
                contentView.setText(Html.fromHtml(content));
            }

            if (!TextUtils.isEmpty(bundle.getString("detail"))) {
                // Detail is made visible only when there is detail text to show.
                detailView.setVisibility(View.VISIBLE);
                try {
                    String color = bundle.getString("detailColor");
                    if (!TextUtils.isEmpty(color)) {
                        detailView.setTextColor(Color.parseColor(color));
                    }
                } catch (Exception e) {
                    //color
                }

                try {
                    float detailFontSize = bundle.getFloat("detailFontSize");
                    if (detailFontSize != 0.0f) {
                        detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, detailFontSize);
                    }
                } catch (Exception e) {
                    //size
                }

                try {
                    // A detail gravity of 0 leaves the layout's gravity.
                    int gravity = bundle.getInt("detailGravity");
                    if (gravity != 0) {
                        detailView.setGravity(gravity);
                    }
                } catch (Exception e) {

                }
                String detail = bundle.getString("detail");
                detailView.setText(Html.fromHtml(detail));
            }

            // Button labels are replaced only by non-empty text; otherwise the layout's labels
            // stay.
            if (!TextUtils.isEmpty(bundle.getString("buttonConfirmText"))) {
                confirmButton.setText(bundle.getString("buttonConfirmText"));
            }

            if (!TextUtils.isEmpty(bundle.getString("buttonCancelText"))) {
                cancelButton.setText(bundle.getString("buttonCancelText"));
            }

            String messageText = bundle.getString("extra_message");
            if (!TextUtils.isEmpty(messageText)) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(Html.fromHtml(messageText));
            } else {
                messageView.setVisibility(View.GONE);
            }

            // Both flags are applied inside the arguments branch, so they take effect only when
            // arguments were set.
            if (cancelButtonHidden) {
                cancelButton.setVisibility(View.GONE);
            }
            if (cancelOnTouchOutside) {
                getDialog().setCanceledOnTouchOutside(true);
            }
        }
    }

    public void hideCancelButton() {
        cancelButtonHidden = true;
    }

    /**
     * The listener receives BUTTON_POSITIVE after the dialog has been asked to dismiss.
     */
    public void setPositiveButtonListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setNegativeButtonListener(DialogInterface.OnClickListener listener) {
        negativeListener = listener;
    }

    /**
     * The content, detail and extra message listeners receive the tapped text view itself.
     */
    public void setContentOnClickListener(View.OnClickListener listener) {
        this.contentClickListener = listener;
    }

    public void setDetailOnClickListener(View.OnClickListener listener) {
        this.detailClickListener = listener;
    }

    public void setExtraMessageOnClickListener(View.OnClickListener listener) {
        this.extraMessageClickListener = listener;
    }

    public void setBackground(Drawable drawable) {
        background = drawable;
    }

    public void setCancelOnTouchOutside(boolean canceledOnTouchOutside) {
        cancelOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            // Width is the screen width minus the margin converted from dp to pixels: 1080 px at
            // density 3 with the default 60 gives 1080 - 180 = 900 px.
            layoutParams.width = (int) ((float) (metrics.widthPixels) - widthMargin * metrics.density);
            layoutParams.gravity = Gravity.CENTER;
            getDialog().getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses before dispatch for every tapped view, so content, detail and message taps
        // also close the dialog.
        dismissAllowingStateLoss();
        int id = v.getId();
        if (id == R.id.button_confirm) {
            dismissAllowingStateLoss();
            if (positiveListener != null) {
                positiveListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
            }
        } else if (id == R.id.button_cancel) {
            dismissAllowingStateLoss();
            if (negativeListener != null) {
                negativeListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
            }
        } else if (id == R.id.textview_content) {
            if (contentClickListener != null) {
                contentClickListener.onClick(contentView);
            }
        } else if (id == R.id.textview_detail) {
            if (detailClickListener != null) {
                detailClickListener.onClick(detailView);
            }
        } else if (id == R.id.message) {
            if (extraMessageClickListener != null) {
                extraMessageClickListener.onClick(messageView);
            }
        }
    }

    public void setWidthMargin(int margin) {
        widthMargin = margin;
    }

    public void showSafely(FragmentManager fragmentManager) {
        // Any other fragment under the same tag is removed in this transaction, so the manager
        // keeps only one such dialog.
        Fragment prevFragment = fragmentManager.findFragmentByTag("customDialogFragment");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (prevFragment != null && prevFragment != this) {
            transaction.remove(prevFragment);
        }
        // An instance already in the manager is shown again instead of being added a second time.
        if (isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(this, "customDialogFragment");
        }
        // commitAllowingStateLoss lets this run after the host's state is saved, at the price of
        // the change being lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }
}

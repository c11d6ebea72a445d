/*
 * A confirm/cancel dialog fragment whose text and styling come from its argument bundle.
 * onCreateView inflates the layout, looks up the title, content, detail, extra-message and two
 * button views, and sends every click on them to this fragment's onClick. onActivityCreated then
 * fills those views from bundle keys such as "title", "content", "detail" and "extra_message",
 * with optional color, font-size and gravity keys. The setters only store listeners, flags and a
 * background in fields that later callbacks read, so they must be called before the dialog is
 * shown. onStart sets the window width, and onClick dismisses the dialog before forwarding to the
 * listener for the clicked view.
 */
package cn.branonex.oilcardrecharg.ui.widget;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.branonex.oilcardrecharg.R;

public class CustomDialogFragment extends DialogFragment implements View.OnClickListener {
    protected View rootView;
    protected TextView titleView;
    protected TextView detailView;
    protected TextView contentView;
    protected TextView messageView;
    protected Button confirmButton;
    protected Button cancelButton;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private View.OnClickListener contentClickListener;
    private View.OnClickListener detailClickListener;
    private View.OnClickListener extraMessageClickListener;

    private Drawable background;

    /**
     * Horizontal margin in dp, converted to pixels in onStart; the default 60 takes 60dp off the
     * screen width in total, not per side.
     */
    private int widthMargin = 60;

    private boolean cancelButtonHidden = false;
    private boolean cancelOnTouchOutside = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the window's title area, and the style resource supplies the rest
        // of the dialog's look.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.cloc_custom_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.oc_dialog_custom_layout, container, false);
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

        // The background is applied only if setBackground ran before this callback; a later call
        // has no effect on a dialog that is already shown.
        if (null != background && null != getDialog().getWindow()) {
            getDialog().getWindow().setBackgroundDrawable(background);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back presses and outside touches do not cancel the dialog unless the touch-outside flag
        // below turns the latter back on.
        setCancelable(false);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // A missing or empty title hides the title view. A color string that Color.parseColor
            // rejects throws, and the empty catch leaves the layout's color.
            if (!TextUtils.isEmpty(bundle.getString("title"))) {
                try {
                    String titleColor = bundle.getString("titleColor");
                    if (!TextUtils.isEmpty(titleColor)) {
                        titleView.setTextColor(Color.parseColor(titleColor));
                    }
                } catch (Exception e) {

                }
                try {
                    // Bundle.getFloat returns 0 for a missing key, so 0 means keep the layout's
                    // size; any other value is treated as sp.
                    float size = bundle.getFloat("titleFontSize");
                    if (size != 0) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                    }
                } catch (Exception e) {

                }
                titleView.setText(bundle.getString("title"));
            } else {
                titleView.setVisibility(View.GONE);
            }

            // With no content, the content view keeps whatever text and visibility the layout
            // gives it.
            if (!TextUtils.isEmpty(bundle.getString("content"))) {
                try {
                    String contentColor = bundle.getString("contentColor");
                    if (!TextUtils.isEmpty(contentColor)) {
                        contentView.setTextColor(Color.parseColor(contentColor));
                    }
                } catch (Exception e) {

                }
                try {
                    float size = bundle.getFloat("contentFontSize");
                    if (size != 0) {
                        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                    }
                } catch (Exception e) {

                }

                final String content = bundle.getString("content");

                try {
                    // Gravity 0, which is also the default when the key is absent, picks automatic
                    // alignment. The raw string length, markup included, decides: a 10-character
                    // text is fully centered, while a 20-character text is only vertically
                    // centered. Because of this, an explicit gravity of 0 cannot be requested.
                    int gravity = bundle.getInt("contentGravity", 0);
                    if (gravity == 0) {
                        if (content.length() > 16) {
                            contentView.setGravity(Gravity.CENTER_VERTICAL);
                        } else {
                            contentView.setGravity(Gravity.CENTER);
                        }
                    } else {
                        contentView.setGravity(gravity);
                    }
                } catch (Exception e) {

                }

                // The content is rendered as HTML, so tags in the string become formatting rather
                // than visible text.
                contentView.setText(Html.fromHtml(content));
            }

            // The detail view is made visible only when detail text is supplied; otherwise it
            // keeps the layout's visibility.
            if (!TextUtils.isEmpty(bundle.getString("detail"))) {
                detailView.setVisibility(View.VISIBLE);
                try {
                    String contentColor = bundle.getString("detailColor");
                    if (!TextUtils.isEmpty(contentColor)) {
                        detailView.setTextColor(Color.parseColor(contentColor));
                    }
                } catch (Exception e) {

                }

                try {
                    float size = bundle.getFloat("detailFontSize");
                    if (size != 0) {
                        detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                    }
                } catch (Exception e) {

                }

                try {
                    // getInt returns 0 for a missing key, and 0 leaves the layout's gravity in
                    // place.
                    int gravity = bundle.getInt("detailGravity");
                    if (gravity != 0) {
                        detailView.setGravity(gravity);
                    }
                } catch (Exception e) {

                }

                final String detail = bundle.getString("detail");
                detailView.setText(Html.fromHtml(detail));
            }

            // Empty or missing button texts keep the labels defined in the layout.
            if (!TextUtils.isEmpty(bundle.getString("buttonConfirmText"))) {
                confirmButton.setText(bundle.getString("buttonConfirmText"));
            }

            if (!TextUtils.isEmpty(bundle.getString("buttonCancelText"))) {
                cancelButton.setText(bundle.getString("buttonCancelText"));
            }

            String extraMessage = bundle.getString("extra_message");

            // The extra message is rendered as HTML when present and hidden otherwise.
            if (!TextUtils.isEmpty(extraMessage)) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(Html.fromHtml(extraMessage));
            } else {
                messageView.setVisibility(View.GONE);
            }

            // Both flags are applied only inside this branch, so they take effect only when
            // arguments were set.
            if (cancelButtonHidden) {
                cancelButton.setVisibility(View.GONE);
            }
            if (cancelOnTouchOutside) {
                getDialog().setCanceledOnTouchOutside(true);
            }
        }
    }

    /**
     * Must be called before onActivityCreated, because that is the only place the flag is read.
     */
    public void hideCancelButton() {
        this.cancelButtonHidden = true;
    }

    /**
     * The listener runs after the dialog is dismissed and receives getDialog() along with
     * BUTTON_POSITIVE.
     */
    public void setPositiveButtonListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeButtonListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setContentOnClickListener(View.OnClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    public void setDetailOnClickListener(View.OnClickListener detailClickListener) {
        this.detailClickListener = detailClickListener;
    }

    public void setExtraMessageOnClickListener(View.OnClickListener extraMessageClickListener) {
        this.extraMessageClickListener = extraMessageClickListener;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /**
     * Read only in onActivityCreated; when true, a touch outside the dialog cancels it despite the
     * earlier setCancelable(false).
     */
    public void setCancelOnTouchOutside(boolean flag) {
        this.cancelOnTouchOutside = flag;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // The dp margin is converted to pixels with the screen density. For example, on a 1080
            // px wide screen at density 3 with the default 60, the width is 1080 - 3 * 60 = 900
            // px.
            params.width = (int) (dm.widthPixels - dm.density * widthMargin);
            params.gravity = Gravity.CENTER;

            getDialog().getWindow().setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        // This runs for every clicked view, so tapping the content, detail or extra message also
        // closes the dialog before its listener is called.
        dismissAllowingStateLoss();
        int id = v.getId();
        if (id == R.id.button_confirm) {
            dismissAllowingStateLoss();
            if (null != positiveListener) {
                positiveListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
            }
        } else if (id == R.id.button_cancel) {
            dismissAllowingStateLoss();
            if (null != negativeListener) {
                negativeListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
            }
        } else if (id == R.id.textview_content) {
            if (null != contentClickListener) {
                contentClickListener.onClick(contentView);
            }
        } else if (id == R.id.textview_detail) {
            if (null != detailClickListener) {
                detailClickListener.onClick(detailView);
            }
        } else if (id == R.id.message) {
            if (null != extraMessageClickListener) {
                extraMessageClickListener.onClick(messageView);
            }
        }
    }

    /**
     * Takes dp and is read in onStart, so it must be set before the dialog starts to affect its
     * width.
     */
    public void setWidthMargin(int widthMargin) {
        this.widthMargin = widthMargin;
    }

}

/*
 * Shows a dialog built from the shared common layout: an optional title, a content text, a
 * positive button and an optional negative button with its divider. Builder collects the texts and
 * listeners and passes them all to the private constructor; onCreate then inflates the layout,
 * fills it in initViews and sizes the window to 70% of the screen width. Each button dismisses the
 * dialog before calling its listener, and a null listener just dismisses.
 */
package com.dratetia.libraries.clui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.StyleRes;

import com.dratetia.libraries.clui.R;

/**
 * 应用通用Dialog类
 */
public class CommonDialog extends Dialog {

    private CharSequence title;
    private CharSequence content;
    private CharSequence negativeButtonText;
    private CharSequence positiveButtonText;
    private boolean negativeButtonEnabled;
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;

    /**
     * When false the title view is hidden; Builder always passes true here, since it has no setter
     * for this flag or for negativeButtonEnabled.
     */
    private boolean titleEnabled;

    private CommonDialog(Context context, @StyleRes int themeResId,
                         CharSequence title, boolean titleEnabled,
                         CharSequence content,
                         CharSequence positiveButtonText, View.OnClickListener positiveListener,
                         CharSequence negativeButtonText, View.OnClickListener negativeListener,
                         boolean negativeButtonEnabled) {
        super(context, themeResId);
        this.title = title;
        this.titleEnabled = titleEnabled;
        this.content = content;
        this.positiveButtonText = positiveButtonText;
        this.positiveListener = positiveListener;
        this.negativeButtonText = negativeButtonText;
        this.negativeListener = negativeListener;
        this.negativeButtonEnabled = negativeButtonEnabled;
    }

    /**
     * Needs the content view set first, since every lookup goes through findViewById on the
     * inflated layout. With the negative button off, the divider between the buttons is hidden
     * too, so the positive button stands alone.
     */
    private void initViews() {
        TextView title = findViewById(R.id.clui_dialog_common_title);
        TextView content = findViewById(R.id.clui_dialog_common_content);
        TextView negativeButton = findViewById(R.id.clui_dialog_common_negative_button);
        TextView positiveButton = findViewById(R.id.clui_dialog_common_positive_button);
        View buttonDivider = findViewById(R.id.clui_dialog_common_button_divider);
        if (titleEnabled){
            title.setText(this.title);
        }else {
            title.setVisibility(View.GONE);
        }

        content.setText(this.content);
        positiveButton.setText(this.positiveButtonText);
        positiveButton.setOnClickListener(this::onPositiveClick);

        if (negativeButtonEnabled) {
            negativeButton.setText(this.negativeButtonText);
            negativeButton.setOnClickListener(this::onNegativeClick);
        } else {
            negativeButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        }
    }



    /**
     * dismiss runs before the listener, so the dialog is already closing when the listener runs.
     */
    private void onPositiveClick(View view) {
        dismiss();
        if (positiveListener != null) {
            positiveListener.onClick(view);
        }
    }

    private void onNegativeClick(View view) {
        dismiss();
        if (negativeListener != null) {
            negativeListener.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, whose lookups would otherwise find no views.
        setContentView(R.layout.clui_dialog_common);
        initViews();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            // Width is 70% of the display width in pixels, truncated: 1080 px gives 756 px. Height
            // keeps whatever the theme and layout set.
            params.width = (int) (metrics.widthPixels * 0.7);
            window.setAttributes(params);
        }
    }

    /**
     * Collects the settings for one dialog; values never set stay null and the matching TextView
     * shows empty text.
     */
    public static class Builder {

        private Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence negativeButtonText;
        private CharSequence positiveButtonText;
        private boolean negativeButtonEnabled = true;
        private View.OnClickListener negativeListener;
        private View.OnClickListener positiveListener;
        private boolean titleEnabled=true;
        private int themeResId;

        public Builder(Context context, @StyleRes int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }


        public Builder setTitle(CharSequence title) {
            this.title = title;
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


        /**
         * Each call makes a new dialog from the current values, so one Builder can produce several
         * independent dialogs.
         */
        public CommonDialog build() {
            return new CommonDialog(context, themeResId, title, titleEnabled, content,
                    positiveButtonText, positiveListener,
                    negativeButtonText, negativeListener, negativeButtonEnabled);
        }

        /**
         * Builds and shows in one step; the dialog isn't returned, so callers that must dismiss it
         * later should call build instead.
         */
        public void show() {
            build().show();
        }
    }
}

/*
 * A modal dialog with a title, an HTML content text and two buttons, skip and apply. Both
 * constructors build the view the same way; the second can also center the content text. Each
 * button first dismisses the dialog, then calls the matching TipDialogListener method if a
 * listener was given.
 */
package cn.branonex.oilcardrecharg.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.branonex.oilcardrecharg.R;
import cn.branonex.oilcardrecharg.utils.HtmlLinkUtils;

public class NormalTipDialog extends Dialog {

    /**
     * These fields are public, so callers can change the texts and styles after construction.
     */
    public TextView titleView;
    public TextView contentView;
    public TextView applyView;
    public TextView skipView;

    public NormalTipDialog(Context context, String title, String content,
                           String skipTxt, String applyTxt,
                           TipDialogListener listener) {
        super(context, R.style.cloc_custom_dialog_style);
        initView(context, title, content, skipTxt, applyTxt, listener);
    }

    public NormalTipDialog(Context context, String title, String content,
                           String skipTxt, String applyTxt,
                           TipDialogListener listener, boolean centerFor) {
        super(context, R.style.cloc_custom_dialog_style);
        initView(context, title, content, skipTxt, applyTxt, listener);
        if (centerFor) {
            centerContent();
        }
    }

    private void initView(Context context, String title, String content,
                          String skipTxt, String applyTxt,
                          final TipDialogListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View mainView = inflater.inflate(R.layout.oc_dialog_normal_tip_view_extra, null);
        titleView = (TextView) mainView.findViewById(R.id.tv_title);
        contentView = (TextView) mainView.findViewById(R.id.tv_content);

        skipView = (TextView) mainView.findViewById(R.id.tv_skip);
        applyView = (TextView) mainView.findViewById(R.id.tv_apply);

        this.setContentView(mainView);
        // Touching outside does not close the dialog; the two buttons, back or dismissDialog do.
        this.setCanceledOnTouchOutside(false);

        Window dialogWindow = this.getWindow();
        // The context must be an Activity, or this cast throws ClassCastException.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 80% of the display width, for example 864px on a 1080px-wide display; the
        // cast drops any fraction.
        lp.width = (int) (display.getWidth() * 0.8);
        dialogWindow.setAttributes(lp);

        // The title and button labels are parsed as HTML, and the content goes through
        // HtmlLinkUtils into the content view.
        titleView.setText(Html.fromHtml(title));
        HtmlLinkUtils.setHtmlText(content, contentView);

        skipView.setText(Html.fromHtml(skipTxt));
        applyView.setText(Html.fromHtml(applyTxt));

        skipView.setOnClickListener(view -> onSkipClick(listener, view));

        applyView.setOnClickListener(view -> onApplyClick(listener, view));
    }

    /**
     * Dismissal happens before the callback, so the listener runs with the dialog already closed.
     */
    private void onSkipClick(TipDialogListener listener, View view) {
        dismissDialog();
        if (listener != null) {
            listener.onSkip();
        }
    }

    private void onApplyClick(TipDialogListener listener, View view) {
        dismissDialog();
        if (listener != null) {
            listener.onApply();
        }
    }

    public void dismissDialog() {
        // Checking isShowing means the call does nothing when the dialog is already hidden.
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    public void centerContent() {
        contentView.setGravity(Gravity.CENTER);
    }

    public interface TipDialogListener {
        void onSkip();

        void onApply();
    }

}

/*
 * A dialog that shows either a loading view with optional text or an icon with a message, then
 * dismisses itself after a delay. Display calls post messages to a handler on the looper of the
 * thread that built the dialog: one to show the dialog if it is not showing, and delayed ones to
 * dismiss it, some of which also notify a DismissListener. The handler skips every action while an
 * Activity context is finishing, and dismiss and cancel swallow exceptions. The icons and the
 * loading layout come from the theme's ClDialog attributes, with library defaults.
 */
package com.dratetia.libraries.clui.tips.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.libraries.clui.R;

public class TipDialog extends Dialog {

    private ImageView tipsImage;

    private TextView tipsImageText;

    private View normalLayout;

    private View loadingView;

    private TextView loadingTipsText;

    /**
     * Drawable resource ids read from the theme in the constructor.
     */
    private int successIcon, failIcon;

    /**
     * Kept so the handler can check whether an owning Activity is finishing.
     */
    private Context context;

    public TipDialog(Context context) {
        this(context, R.style.clui_dialogTipsTheme);
    }

    public TipDialog(Context context, int dialogTheme) {
        super(context, dialogTheme);

        // Reads clDialogStyle first, then the dialog theme as the default style. The TypedArray is
        // recycled below.
        TypedArray styledAttributes = getContext().obtainStyledAttributes(null,
                R.styleable.ClDialog, R.attr.clDialogStyle, dialogTheme);
        successIcon = styledAttributes.getResourceId(
                R.styleable.ClDialog_clDialogSuccess, R.drawable.clui_tips_dialog_success_icon);
        failIcon = styledAttributes.getResourceId(R.styleable.ClDialog_clDialogFail,
                R.drawable.clui_tips_dialog_fail_icon);

        // loadingView must exist before initViews runs, because initViews adds it to the layout.
        loadingView = View.inflate(context, styledAttributes.getResourceId(R.styleable.ClDialog_clDialogLoading,
                R.layout.clui_loading_view), null);
        styledAttributes.recycle();
        this.context = context;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.clui_tips_dialog);
        normalLayout = findViewById(R.id.clui_normal_layout);
        tipsImage = (ImageView) findViewById(R.id.clui_tips_img);
        tipsImageText = (TextView) findViewById(R.id.clui_tips_img_text);
        loadingTipsText = (TextView) findViewById(R.id.clui_loading_tips_tv);
        // If the constructor received null, the handler checks the dialog's own context instead.
        if (context == null) {
            context = getContext();
        }

        ViewGroup loadingLayout = (ViewGroup) findViewById(R.id.clui_loading_layout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Index 0 puts the loading view ahead of any children already in the loading layout.
        loadingLayout.addView(loadingView, 0, layoutParams);
    }

    public void showLoading(String text) {
        normalLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(text)) {
            loadingTipsText.setVisibility(View.GONE);
        } else {
            loadingTipsText.setText(text);
            loadingTipsText.setVisibility(View.VISIBLE);
        }
        // The dialog is shown later, when the handler processes this message, so isShowing() stays
        // false until then.
        handler.sendEmptyMessage(MSG_UN_HANDMADE_SHOOTING_LOADING);
    }

    /** Shows the loading state with the text. */
    public void show(String text) {
        showLoading(text);
    }

    /** Shows the text with the success icon, or the fail icon when success is false. */
    public void show(String message, boolean success) {
        if (success) {
            showSuccess(message);
        } else {
            showFail(message);
        }
    }

    /** Shows a failure's message; an empty one (a page back at rest, such as the assistant's Idle) shows nothing. */
    public void showMessage(String message) {
        // An empty message dismisses at once instead of showing the fail icon.
        if (TextUtils.isEmpty(message)) {
            dismiss();
        } else {
            showFail(message);
        }
    }

    /**
     * delay picks the dismiss path: true also notifies the DismissListener, false only dismisses.
     */
    public void showMessage(String message, boolean delay) {
        showFail(message, delay);
    }

    /** Sets the text shown under the loading view, for a later show(). */
    public void setMessage(String text) {
        loadingTipsText.setText(text);
        loadingTipsText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void showSuccess(String message) {
        showImage(message, successIcon);
    }


    /**
     * Queues a show, swaps in the icon view and schedules a plain dismiss 1000 ms later, with no
     * listener call.
     */
    public void showFail(String message) {
        handler.sendEmptyMessage(MSG_UN_HANDMADE_SHOOTING_LOADING);
        loadingView.setVisibility(View.GONE);
        loadingTipsText.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);

        tipsImage.setImageResource(failIcon);
        tipsImageText.setText(message == null ? "" : message);
        dismissDelayed();
    }

    /**
     * Uses the fixed no-network text with the fail icon and a 1000 ms dismiss, the same steps as
     * showNoNetMessage.
     */
    public void showNoNet() {
        handler.sendEmptyMessage(MSG_UN_HANDMADE_SHOOTING_LOADING);
        loadingView.setVisibility(View.GONE);
        loadingTipsText.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        tipsImageText.setText("网络不给力");
        tipsImage.setImageResource(failIcon);
        dismissDelayed();
    }

    public void showNoNetMessage() {
        handler.sendEmptyMessage(MSG_UN_HANDMADE_SHOOTING_LOADING);
        loadingView.setVisibility(View.GONE);
        loadingTipsText.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        tipsImageText.setText("网络不给力");
        tipsImage.setImageResource(failIcon);
        dismissDelayed();
    }

    /**
     * The show message is queued without delay ahead of the delayed dismiss on the same handler,
     * so the show runs first.
     */
    public void showImage(String message, int resId) {
        handler.sendEmptyMessage(MSG_UN_HANDMADE_SHOOTING_LOADING);
        loadingView.setVisibility(View.GONE);
        loadingTipsText.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        tipsImageText.setText(message);
        tipsImage.setImageResource(resId);
        dismissDelayed();
    }

    /**
     * Unlike showFail(String, boolean), this posts no show request; it only updates the content
     * and schedules a dismiss in 1500 ms.
     */
    public void showSuccess(String message, boolean delay) {
        loadingView.setVisibility(View.GONE);
        loadingTipsText.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);

        tipsImage.setImageResource(successIcon);
        tipsImageText.setText(message == null ? "" : message);
        if (delay) {
            // MESSAGE_DISMISS_DIALOG_DELAY dismisses and then notifies the listener, while
            // MSG_DISMISS_FAIL only dismisses.
            handler.sendEmptyMessageDelayed(MESSAGE_DISMISS_DIALOG_DELAY, 1500);
        } else {
            handler.sendEmptyMessageDelayed(MSG_DISMISS_FAIL, 1500);
        }
    }

    public void showFail(String message, boolean delay) {
        handler.sendEmptyMessage(MSG_UN_HANDMADE_SHOOTING_LOADING);
        loadingView.setVisibility(View.GONE);
        loadingTipsText.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);

        tipsImage.setImageResource(failIcon);
        tipsImageText.setText(message == null ? "" : message);
        if (delay) {
            handler.sendEmptyMessageDelayed(MESSAGE_DISMISS_DIALOG_DELAY, 1500);
        } else {
            handler.sendEmptyMessageDelayed(MSG_DISMISS_FAIL, 1500);
        }
    }

    /**
     * Pending dismisses are not removed. Example: showFail at 0 ms then showImage at 500 ms leaves
     * dismisses due at 1000 and 1500 ms, and the first one closes the dialog.
     */
    public void dismissDelayed() {
        handler.sendEmptyMessageDelayed(MSG_DISMISS_FAIL, 1000);
    }

    private static final int MSG_DISMISS_FAIL = 1;

    private static final int MESSAGE_DISMISS_DIALOG_DELAY = 2;

    private static final int MSG_UN_HANDMADE_SHOOTING_LOADING = 3;

    /**
     * The callback runs on the looper of the thread that built the dialog. Each case does nothing
     * while an Activity context is finishing.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Only an Activity context can be finishing; any other context counts as not
            // finishing.
            boolean isFinishing = false;
            if (context != null && context instanceof Activity) {
                isFinishing = ((Activity) context).isFinishing();
            }

            switch (msg.what) {
                case MSG_DISMISS_FAIL:
                    if (context != null && !isFinishing) {
                        try {
                            dismiss();
                        } catch (Exception e) {
                        }
                    }
                    break;
                case MESSAGE_DISMISS_DIALOG_DELAY:
                    if (context != null && !isFinishing) {
                        try {
                            dismiss();
                        } catch (Exception e) {
                        }
                        // The listener is called only if dismissal was attempted, that is, when
                        // the Activity is not finishing.
                        if (dismissListener != null) {
                            dismissListener.handDismiss();
                        }
                    }
                    break;
                case MSG_UN_HANDMADE_SHOOTING_LOADING:
                    if (context != null && !isFinishing) {
                        try {
                            // Checking isShowing keeps repeated show requests from calling show()
                            // again on a dialog that is already up.
                            if (!isShowing()) {
                                show();
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
            }
            // Returning true marks every message as handled, including unknown codes.
            return true;
        }
    });

    private DismissListener dismissListener;

    /**
     * 设置消失的监听
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 取消Dialog并移除待处理的消息
     */
    @Override
    public void cancel() {
        // This stops a queued show from reopening the dialog after the cancel. A plain dismiss()
        // does not clear the queue.
        handler.removeCallbacksAndMessages(null);
        try {
            super.cancel();
        } catch (Exception e) {
        }
    }

    public interface DismissListener {
        void handDismiss();
    }

    /**
     * Pending handler messages survive this call, so a queued show request can still bring the
     * dialog back.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }
}

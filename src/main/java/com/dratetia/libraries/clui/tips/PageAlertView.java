package com.dratetia.libraries.clui.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratetia.libraries.clui.R;

/**
 * A page's alert: an icon over a message, centred, shown in place of content that failed to
 * load or is empty.
 */
public class PageAlertView extends LinearLayout {
    /** The style of an alert for a failed network: the no-network icon. */
    public static final int STYLE_NO_NET = 4;

    private final ImageView iconView;
    private final TextView messageView;
    private final ProgressBar loadingView;

    public PageAlertView(Context context) {
        this(context, null);
    }

    public PageAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xFF888888);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the message under the icon; an icon of 0 shows the message alone. The icon is a
     * drawable or one of the styles 1 to 5 (STYLE_NO_NET, else an empty page).
     */
    public void showAlert(String message, int iconRes) {
        if (iconRes > 0 && iconRes <= 5) {
            iconRes = iconRes == STYLE_NO_NET ? R.drawable.clui_alert_no_net : R.drawable.clui_alert_no_record;
        }
        loadingView.setVisibility(GONE);
        messageView.setVisibility(VISIBLE);
        messageView.setText(message);
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
    }

    /**
     * Shows the message in a given style: STYLE_NO_NET, else the style is the icon to show.
     */
    public void showStyledAlert(String message, int style) {
        showAlert(message, style);
    }

    public void showMessage(String message, int style) {
        showAlert(message, style);
    }

    public void showTip(String message, int iconRes) {
        showAlert(message, iconRes);
    }

    /** Shows an empty page's message. */
    public void showEmpty(String message, int iconRes) {
        showAlert(message, iconRes);
    }

    public void showNoData(String message, int iconRes) {
        showAlert(message, iconRes);
    }

    /** A failed load: the no-network alert. */
    public void showError() {
        showAlert("网络异常", STYLE_NO_NET);
    }

    public void showNoNetwork() {
        showError();
    }

    /** Shows a spinner alone while the page loads. */
    public void showLoading() {
        iconView.setVisibility(GONE);
        messageView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
        setVisibility(GONE);
    }

    public void hideAlert() {
        setVisibility(GONE);
    }

    public CharSequence getMessage() {
        return messageView.getText();
    }
}

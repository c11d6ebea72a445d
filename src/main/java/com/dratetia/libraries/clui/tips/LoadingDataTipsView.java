/*
 * A container that inflates one layout holding a loading indicator and a PageAlertView, and
 * switches between them. Each show method hides one child, shows the other with its content, and
 * makes the container visible. hide() hides only the container and leaves both children as they
 * were, while hideContent hides both children and keeps the container. isLoading reads only the
 * loading child's visibility, never the container's.
 */
package com.dratetia.libraries.clui.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dratetia.libraries.clui.R;

public class LoadingDataTipsView extends LinearLayout {


    public LoadingDataTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingDataTipsView(Context context) {
        super(context);
        init(context);
    }

    private PageAlertView alertView;

    private View loadingView;

    private void init(Context context) {
        // Inflating with a null parent drops the root's XML layout params; addView then gives the
        // root this LinearLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.clui_widget_loading_data_tip, null);
        alertView = view.findViewById(R.id.alert_layout);
        loadingView = view.findViewById(R.id.clui_loading_view);
        // The alert starts hidden, so a new view shows only the loading indicator until a show
        // method runs.
        alertView.setVisibility(GONE);
        addView(view);
    }

    public void showError(String errorMessage) {
        // Clears a clickable state left on by showNoNetRetry. A click listener set earlier stays
        // attached.
        alertView.setClickable(false);
        loadingView.setVisibility(GONE);
        alertView.setVisibility(VISIBLE);
        alertView.showAlert(errorMessage, 0);
        this.setVisibility(VISIBLE);
    }

    /**
     * 去除Loading提示，alertview提示
     */
    public void hideContent() {
        loadingView.setVisibility(GONE);
        alertView.setVisibility(GONE);
    }

    /**
     * Only the container is hidden, so a later setVisibility(VISIBLE) brings back whichever child
     * was showing.
     */
    public void hide() {
        setVisibility(GONE);
    }


    public void showLoading() {
        alertView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * The alert is not shown here, so the container can end up visible with neither child showing.
     */
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void showEmpty(String noRecord) {
        alertView.setClickable(false);
        alertView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        alertView.showAlert(noRecord, R.drawable.clui_alert_no_record);
        setVisibility(VISIBLE);
    }

    public void showAlert(String alert, int alertId) {
        alertView.setClickable(false);
        alertView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        alertView.showAlert(alert, alertId);
        setVisibility(VISIBLE);
    }

    public void showNoNet() {
        alertView.setClickable(false);
        alertView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        alertView.showStyledAlert("网络不给力", 4);
        setVisibility(VISIBLE);
    }

    /**
     * The alert becomes the retry target. The lambda ignores the clicked view and calls the
     * listener on each click.
     */
    public void showNoNetRetry(final NoNetTouchListener noNetTouchListener) {
        alertView.setClickable(true);
        alertView.setOnClickListener(v -> notifyNoNetTouch(noNetTouchListener,v));
        alertView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        alertView.showStyledAlert("网络不给力\n点击重新加载", 4);
        setVisibility(VISIBLE);
    }

    private static void notifyNoNetTouch(NoNetTouchListener listener,View v) {
        listener.onNoNetTouch();
    }

    public void showNoNetWithClick(String message, int imageId, View.OnClickListener clickListener) {
        alertView.setClickable(false);
        alertView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        alertView.setClickable(false);
        alertView.showStyledAlert("网络不给力", 4);
        // Android's setOnClickListener makes the view clickable again, so after the two
        // setClickable(false) calls the alert still ends up clickable.
        alertView.setOnClickListener(clickListener);
        setVisibility(VISIBLE);
    }

    /**
     * Clickable state is not reset here; setting the listener makes the alert clickable.
     */
    public void showAlertWithClick(String message, int imageId, View.OnClickListener clickListener) {
        alertView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        alertView.showStyledAlert(message, imageId);
        alertView.setOnClickListener(clickListener);
        setVisibility(VISIBLE);
    }

    public void showMessage(String message, int imageId) {
        alertView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        alertView.showStyledAlert(message, imageId);
        setVisibility(VISIBLE);
    }

    /**
     * True whenever the loading child is visible, even while the container itself is hidden.
     */
    public boolean isLoading() {
        return loadingView.getVisibility() == VISIBLE;
    }

    public interface NoNetTouchListener {
        void onNoNetTouch();
    }

}

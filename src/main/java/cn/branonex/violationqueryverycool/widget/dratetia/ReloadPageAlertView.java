/*
 * Shows one of two inflated parts in the same area, a loading indicator or an alert with a hint
 * and image, or hides itself, and reports taps as reload requests. Each show or hide method
 * switches the parts and resets clickability, and among them only showNetError leaves the view
 * clickable, so a tap reloads only after a network error.
 */
package cn.branonex.violationqueryverycool.widget.dratetia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.libraries.clui.tips.PageAlertView;

/** 警告view，带重载页面的view */
public class ReloadPageAlertView extends RelativeLayout {

    private PageAlertView alertView;
    private View loadingView;

    public ReloadPageAlertView(Context context) {
        super(context);
        initView(context);
    }

    public ReloadPageAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setReloadListener(OnReloadListener listener) {
        // Setting a click listener makes the view clickable, so it reacts to taps until a show or
        // hide call resets that; the clicked view is not passed on to the listener.
        this.setOnClickListener((view) -> notifyReload(listener, view));
    }

    private static void notifyReload(OnReloadListener listener, View view) {
        if (listener != null) {
            listener.onLoad();
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_loading_data_tip,this);
        alertView = findViewById(R.id.alert_layout);
        loadingView = findViewById(R.id.dratetia_loading_view);
        // The alert part starts hidden and taps are ignored until a state method decides
        // otherwise.
        alertView.setVisibility(GONE);
        setClickable(false);
    }

    public void showLoading() {
        alertView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        setClickable(false);
        setVisibility(VISIBLE);
    }

    public void showEmpty() {
        alertView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        showAlert("", R.drawable.clui_alert_no_record);
        setClickable(false);
    }

    public void showNetError() {
        showAlert("网络错误,点击重试",R.drawable.clui_alert_no_net);
        // This has to come after showAlert, which always clears clickability; in the other order
        // the retry tap would never register.
        setClickable(true);
    }

    public void showAlert(String hint, int resourseId) {
        loadingView.setVisibility(GONE);
        setClickable(false);
        alertView.showTip(hint, resourseId);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        setClickable(false);
    }

    public interface OnReloadListener {
        void onLoad();
    }
}

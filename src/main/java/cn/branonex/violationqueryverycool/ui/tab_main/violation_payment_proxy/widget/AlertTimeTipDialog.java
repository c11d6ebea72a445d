/*
 * Shows a centered dialog, 70% of the screen width, with an underlined tip link and skip and apply
 * buttons. Each of the three taps first dismisses the dialog if it is showing and then passes the
 * tapped view to the listener set through setListener, if there is one. The tip tap also logs an
 * analytics event before its callback. The layout and click handlers are wired once in the
 * constructor, so callers only need to set the listener and show the dialog.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;

/**
 * Dialog with a tip link and skip / apply actions.
 */
public class AlertTimeTipDialog extends Dialog {

    private TextView tipText;
    private TextView skipText;
    private TextView applyText;
    private AlertTimeTipListener listener;

    public AlertTimeTipDialog(Context context) {
        super(context, R.style.common_dialog);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_alert_time_tip);
        tipText = (TextView) findViewById(R.id.tv_tip);
        skipText = (TextView) findViewById(R.id.tv_skip);
        applyText = (TextView) findViewById(R.id.tv_apply);
        // 设置下划线
        tipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing comes before the callback, so a listener that opens another screen or
                // dialog does so with this one already gone.
                if (AlertTimeTipDialog.this.isShowing()) {
                    AlertTimeTipDialog.this.dismiss();
                }
                EventLogger.logEventWithKey(view.getContext(), "702_zhengjiantixing",
                        "\u4ee3\u7f34\u4fe1\u606f\u8865\u5145\u9875\u9762_\u8fd4\u56de\u5f39\u6846_\u8bc1\u4ef6\u4e0d\u5728\u8eab\u8fb9\u5165\u53e3\u70b9\u51fb");
                // The listener is optional; without one a tap only dismisses the dialog, and for
                // the tip also logs the event.
                if (listener != null){
                    listener.onTipClick(view);
                }
            }
        });
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AlertTimeTipDialog.this.isShowing()) {
                    AlertTimeTipDialog.this.dismiss();
                }
                if (listener != null){
                    listener.onSkipClick(view);
                }
            }
        });
        applyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AlertTimeTipDialog.this.isShowing()) {
                    AlertTimeTipDialog.this.dismiss();
                }
                if (listener != null){
                    listener.onApplyClick(view);
                }
            }
        });
        //适配大小
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams mParams = window.getAttributes(); // 获取对话框当前的参数值
        // Example: on a display 1080 pixels wide the dialog becomes 756 pixels wide; the height is
        // left as the window attributes already give it.
        mParams.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
        window.setAttributes(mParams);
    }

    public void setListener(AlertTimeTipListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback receives the tapped view and runs after the dialog has been dismissed.
     */
    public interface AlertTimeTipListener {
        void onTipClick(View view);

        void onSkipClick(View view);

        void onApplyClick(View view);
    }
}

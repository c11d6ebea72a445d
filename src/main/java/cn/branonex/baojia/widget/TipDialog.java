/*
 * Tip dialog whose layout holds a normal section and a loading section, with the views looked up
 * once at construction. A Handler bound to the constructing thread's looper closes it: message 1
 * only dismisses, while message 2 dismisses and then calls the DismissListener. Both are skipped
 * when context is null or is a finishing Activity.
 */
package cn.branonex.baojia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.baojia.R;

/**
 * 提示框
 */
public class TipDialog extends Dialog {

    /**
     * Called after a dismissal triggered by message 2, never by message 1.
     */
    public DismissListener listener;

    public interface DismissListener {
        void onDismiss();
    }

    private ImageView tipsImage;
    private TextView tipsText;
    private TextView tipsImageText;

    private TextView loadingTipsText;

    private Context context;

    private View normalLayout;
    private View loadingLayout;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            boolean isDestroyed = false;
            // Only an Activity can be checked for finishing; any other non-null context counts as
            // alive.
            if (context instanceof Activity) {
                isDestroyed = ((Activity) context).isFinishing();
            }
            if (msg.what == 1) {
                if (context != null && !isDestroyed) {
                    try {
                        // Exceptions thrown by dismiss are swallowed, so a failed dismissal is
                        // ignored.
                        dismiss();
                    } catch (Exception e) {
                        // ignore
                    }
                }
                return true;
            } else if (msg.what == 2) {
                if (context != null && !isDestroyed) {
                    try {
                        dismiss();
                    } catch (Exception e) {
                        // ignore
                    }
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            }
            return true;
        }
    });

    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public TipDialog(Context context) {
        // Only this constructor stores context; through the two-argument constructor alone,
        // context stays null and the handler never dismisses.
        this(context, R.style.Baojia_dialogTipsTheme);
        this.context = context;
    }

    private void initView() {
        // Views are looked up after setContentView, because findViewById searches the content set
        // here.
        setContentView(R.layout.bj_widget_tip_dialog);
        normalLayout = findViewById(R.id.normal_layout);
        tipsImage = (ImageView) findViewById(R.id.tips_img);
        tipsText = (TextView) findViewById(R.id.tips_tv);
        tipsImageText = (TextView) findViewById(R.id.tips_img_text);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingTipsText = (TextView) findViewById(R.id.loading_tips_tv);
    }

}

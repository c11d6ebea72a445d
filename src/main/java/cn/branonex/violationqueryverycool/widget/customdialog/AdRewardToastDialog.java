/*
 * Transparent dialog that shows one line of text from the widget_ad_reward_click_toast layout. The
 * layout is set in the constructor, so setContent works right after construction, before show.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

public class AdRewardToastDialog extends Dialog {

    private TextView toastTextView;

    private Context context;

    public AdRewardToastDialog(Context context) {
        super(context, R.style.transparent_dialog);

        this.context = context;

        initViews();
    }


    private void initViews() {
        setContentView(R.layout.widget_ad_reward_click_toast);

        toastTextView = (TextView) findViewById(R.id.toast_content);
    }

    public void setContent(String content) {
        toastTextView.setText(content);
    }
}

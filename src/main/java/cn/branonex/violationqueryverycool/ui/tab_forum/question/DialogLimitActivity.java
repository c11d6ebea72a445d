/*
 * Shows a small dialog-style activity whose confirm button opens another app through a deep link
 * when that package is installed and otherwise starts downloading it with a tip; cancel just
 * closes the dialog.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.utils.DratetiaAppUtils;
import cn.branonex.violationqueryverycool.utils.ImageSaver;

import com.dratetia.libraries.clui.tips.Tips;

public class DialogLimitActivity extends BaseActivity {
    private TextView cancelView;
    private TextView confirmView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dialog_limit;
    }

    @Override
    protected void init() {
        String buttonText;
        this.cancelView = (TextView) findViewById(R.id.tvCancel);
        this.confirmView = (TextView) findViewById(R.id.tvConfirm);
        // The label is chosen once at start: the open label when the package is installed, the
        // download label otherwise.
        if (DratetiaAppUtils.isPackageInstalled(getApplicationContext(), "cn.branonex.dratetia")) {
            buttonText = "打开";
        } else {
            buttonText = "下载";
        }
        this.confirmView.setText(buttonText);
        this.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish only schedules the close, so the rest of this handler still runs;
                // installation is checked again because it may have changed while the dialog was
                // open.
                DialogLimitActivity.this.finish();
                if (DratetiaAppUtils.isPackageInstalled(DialogLimitActivity.this, "cn.branonex.dratetia")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("dratetia://ask/home/open"));
                    // Restricting the intent to that package keeps any other app that handles the
                    // same scheme from receiving it.
                    intent.setPackage("cn.branonex.dratetia");
                    DialogLimitActivity.this.startActivity(intent);
                    return;
                }
                ImageSaver.startDownload(DialogLimitActivity.this, "http://download.example/app", "友途");
                Tips.show(DialogLimitActivity.this, "正在下载友途");
            }
        });
        this.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogLimitActivity.this.finish();
            }
        });
    }
}

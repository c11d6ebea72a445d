/*
 * Activity styled as a dialog that shows a tip text and offers a download button. start passes the
 * tip as the "_tip" extra and init reads it back, so the activity should be launched through
 * start. Tapping the root view closes it. The button starts a download through ImageSaver, shows a
 * short toast and closes it.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.utils.ImageSaver;

public class DownDratetiaDialog extends BaseActivity {

    private TextView introduceView;
    private TextView downloadButton;
    private SpannableString tipText;

    public static void start(Context context, String tip){
        Intent intent = new Intent(context,DownDratetiaDialog.class);
        intent.putExtra("_tip",tip);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_download_dratetia_new;
    }

    @Override
    protected void init() {
        // Portrait is locked on every API level except 26 (O); on 26 the orientation is left as
        // declared.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        String tip = getIntent().getStringExtra("_tip");
        tipText = new SpannableString(tip);
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        introduceView = (TextView) findViewById(R.id.introduce);
        downloadButton = (TextView) findViewById(R.id.download_dratetia_btn);
        introduceView.setText(tipText);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download address and label are fixed here, not taken from the intent.
                ImageSaver.startDownload(v.getContext(), "http://download.example/url/Qp7y6e", "示例应用");
                Toast.makeText(v.getContext(), "正在下载示例应用", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }
}

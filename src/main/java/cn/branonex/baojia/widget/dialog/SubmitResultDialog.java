package cn.branonex.baojia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.branonex.baojia.R;

/**
 * The result of a series-page form: a title and two lines; a tap closes it.
 */
public class SubmitResultDialog extends Dialog {
    private String title;
    private String line1;
    private String line2;

    public SubmitResultDialog(Context context) {
        super(context);
    }

    public void setContent(String title, String line1, String line2) {
        this.title = title;
        this.line1 = line1;
        this.line2 = line2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_dialog_submit_result);
        ((TextView) findViewById(R.id.bj_result_title)).setText(title);
        ((TextView) findViewById(R.id.bj_result_message)).setText(line1 + "\n" + line2);
        findViewById(R.id.bj_result_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

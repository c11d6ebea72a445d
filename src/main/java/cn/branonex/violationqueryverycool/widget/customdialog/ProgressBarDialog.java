/*
 * ProgressDialog with a transparent theme. After the stock onCreate builds its layout, the content
 * is replaced with widget_progressbar, so the stock message and progress views are swapped out.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import cn.branonex.violationqueryverycool.R;

public class ProgressBarDialog extends ProgressDialog {

    public ProgressBarDialog(Context context) {
        super(context, R.style.transparent_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    public void initContent(){

        this.setContentView(R.layout.widget_progressbar);
    }

}

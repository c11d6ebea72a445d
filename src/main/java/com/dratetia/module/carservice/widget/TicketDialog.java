/*
 * Shows a tips-themed dialog warning about late fees on traffic violations, with one of two HTML
 * messages in which the key words are red. The confirm button only closes the dialog. The leave
 * button finishes the Activity the dialog was built with.
 */
package com.dratetia.module.carservice.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratetia.module.carservice.R;

/**
 * 违章滞纳金提示弹框。
 */
public class TicketDialog extends Dialog {
    /**
     * Must be an Activity, because the leave button casts it to one in order to finish it.
     */
    private Context context;

    private Button leaveButton;
    private Button confirmButton;
    private TextView contentText;

    public TicketDialog(Context context) {
        super(context, R.style.clui_dialogTipsTheme);
        this.context = context;

        // The layout and views are bound in the constructor, so either show method can set text
        // immediately.
        setupLayout();
    }

    private void setupLayout() {
        setContentView(R.layout.clcs_dialog_ticket);
        bindViews();
    }

    private void bindViews() {
        leaveButton = (Button) findViewById(R.id.btLeave);
        confirmButton = (Button) findViewById(R.id.btConfirm);
        contentText = (TextView) findViewById(R.id.tvContent);

        confirmButton.setOnClickListener(view -> onConfirmClicked(view));
        leaveButton.setOnClickListener(view -> onLeaveClicked(view));
    }

    private void onConfirmClicked(View view) {
        dismiss();
    }

    private void onLeaveClicked(View view) {
        ((Activity) context).finish();
    }

    public void showDepositWarning() {
        // Html.fromHtml turns the font tags into coloured spans before the text is set; the dialog
        // then shows itself.
        contentText.setText(Html.fromHtml("您已产生滞纳金，如不尽快处理<font color='#FF0000'>滞纳金</font>将<font color='#FF0000'>持续累计</font>"));
        show();
    }

    public void showViolationWarning() {
        contentText.setText(Html.fromHtml("违章若不尽快处理，将可能产生<font color='#FF0000'>滞纳金</font>"));
        show();
    }
}

/*
 * Shows a dialog pinned to the bottom of the screen at full width, with 31 text options, and
 * passes the text of the tapped option to a registered listener. onCreate sets the layout. Then
 * initViews looks up the option views and the cancel view, and bindListeners attaches the click
 * handlers, in that order because each step needs the one before it. The dialog itself is the
 * click handler for all 31 option views, so one onClick serves them all, while the cancel view has
 * its own handler. The listener is read only when an option is tapped, so it can be set before or
 * after the dialog is shown.
 */
package com.dratetia.module.garage.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dratetia.module.garage.R;

public class CarBelongDialog extends Dialog implements View.OnClickListener {

    /**
     * Set through setOnBelongSelectListener and read again on every option tap.
     */
    private OnBelongSelectListener            listener;
    private             TextView              cancelButton;
    private             TextView              belongOption1;
    private             TextView              belongOption2;
    private             TextView              belongOption3;
    private             TextView              belongOption4;
    private             TextView              belongOption5;
    private             TextView              belongOption6;
    private             TextView              belongOption7;
    private             TextView              belongOption8;
    private             TextView              belongOption9;
    private             TextView              belongOption10;
    private             TextView              belongOption11;
    private             TextView              belongOption16;
    private             TextView              belongOption13;
    private             TextView              belongOption12;
    private             TextView              belongOption14;
    private             TextView              belongOption15;
    private             TextView              belongOption18;
    private             TextView              belongOption17;
    private             TextView              belongOption19;
    private             TextView              belongOption20;
    private             TextView              belongOption22;
    private             TextView              belongOption21;
    private             TextView              belongOption23;
    private             TextView              belongOption24;
    private             TextView              belongOption27;
    private             TextView              belongOption28;
    private             TextView              belongOption29;
    private             TextView              belongOption31;
    private             TextView              belongOption30;
    private             TextView              belongOption25;
    private             TextView              belongOption26;

    @Override
    public void onClick(View v) {
        // With no listener set, a tap on an option does nothing at all, and the dialog stays open.
        if (listener != null) {
            CharSequence belong = ((TextView) v).getText();
            // The listener runs before dismiss, so the dialog is still showing while the listener
            // handles the chosen text, which is passed exactly as displayed.
            listener.onBelongSelected(belong.toString());
            this.dismiss();
        }
    }

    /**
     * Callback for a chosen option; the argument is the tapped view's displayed text, not an index
     * or a view id.
     */
    public interface OnBelongSelectListener {
        void onBelongSelected(String belong);
    }

    /**
     * Defaults the theme to the module's own dialog style resource.
     */
    public CarBelongDialog(Context context) {
        this(context, R.style.clgarage_dialogCarBelong);
    }

    /**
     * Lets callers pass another theme resource; the layout and window placement set in onCreate
     * stay the same.
     */
    public CarBelongDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, because findViewById searches this content view and would
        // return null without it.
        setContentView(R.layout.clgarage_widget_add_car_belong_dialog);
        initViews();
        // Must follow initViews, since it dereferences every field that initViews fills.
        bindListeners();

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is anchored to the bottom edge and centered horizontally, and only its width
        // is changed, to fill the screen.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Applies the widened width to the window; changing lp alone has no effect until this
        // call.
        dialogWindow.setAttributes(lp);
    }

    /**
     * If an id is missing from the layout, its field stays null and bindListeners then throws.
     */
    private void initViews() {
        cancelButton = findViewById(R.id.dialog_cance_btn);
        belongOption1 = findViewById(R.id.widget_belong_01);
        belongOption2 = findViewById(R.id.widget_belong_02);
        belongOption3 = findViewById(R.id.widget_belong_03);
        belongOption4 = findViewById(R.id.widget_belong_04);
        belongOption5 = findViewById(R.id.widget_belong_05);
        belongOption6 = findViewById(R.id.widget_belong_06);
        belongOption7 = findViewById(R.id.widget_belong_07);
        belongOption8 = findViewById(R.id.widget_belong_08);
        belongOption9 = findViewById(R.id.widget_belong_09);
        belongOption10 = findViewById(R.id.widget_belong_10);
        belongOption11 = findViewById(R.id.widget_belong_11);
        belongOption12 = findViewById(R.id.widget_belong_12);
        belongOption13 = findViewById(R.id.widget_belong_13);
        belongOption14 = findViewById(R.id.widget_belong_14);
        belongOption15 = findViewById(R.id.widget_belong_15);
        belongOption16 = findViewById(R.id.widget_belong_16);
        belongOption17 = findViewById(R.id.widget_belong_17);
        belongOption18 = findViewById(R.id.widget_belong_18);
        belongOption19 = findViewById(R.id.widget_belong_19);
        belongOption20 = findViewById(R.id.widget_belong_20);
        belongOption21 = findViewById(R.id.widget_belong_21);
        belongOption22 = findViewById(R.id.widget_belong_22);
        belongOption23 = findViewById(R.id.widget_belong_23);
        belongOption24 = findViewById(R.id.widget_belong_24);
        belongOption25 = findViewById(R.id.widget_belong_25);
        belongOption26 = findViewById(R.id.widget_belong_26);
        belongOption27 = findViewById(R.id.widget_belong_27);
        belongOption28 = findViewById(R.id.widget_belong_28);
        belongOption29 = findViewById(R.id.widget_belong_29);
        belongOption30 = findViewById(R.id.widget_belong_30);
        belongOption31 = findViewById(R.id.widget_belong_31);
    }

    /**
     * Uses cancel rather than dismiss, so any cancel listener on the dialog runs, and no option
     * text is reported.
     */
    private void onCancelClicked(View view) {
        this.cancel();
    }

    private void bindListeners() {
        // The cancel view is the one view not routed through onClick, so its text is never sent to
        // the listener.
        cancelButton.setOnClickListener(this::onCancelClicked);
        belongOption1.setOnClickListener(this);
        belongOption2.setOnClickListener(this);
        belongOption3.setOnClickListener(this);
        belongOption4.setOnClickListener(this);
        belongOption5.setOnClickListener(this);
        belongOption6.setOnClickListener(this);
        belongOption7.setOnClickListener(this);
        belongOption8.setOnClickListener(this);
        belongOption9.setOnClickListener(this);
        belongOption10.setOnClickListener(this);
        belongOption11.setOnClickListener(this);
        belongOption12.setOnClickListener(this);
        belongOption13.setOnClickListener(this);
        belongOption14.setOnClickListener(this);
        belongOption15.setOnClickListener(this);
        belongOption16.setOnClickListener(this);
        belongOption17.setOnClickListener(this);
        belongOption18.setOnClickListener(this);
        belongOption19.setOnClickListener(this);
        belongOption20.setOnClickListener(this);
        belongOption21.setOnClickListener(this);
        belongOption22.setOnClickListener(this);
        belongOption23.setOnClickListener(this);
        belongOption24.setOnClickListener(this);
        belongOption25.setOnClickListener(this);
        belongOption26.setOnClickListener(this);
        belongOption27.setOnClickListener(this);
        belongOption28.setOnClickListener(this);
        belongOption29.setOnClickListener(this);
        belongOption30.setOnClickListener(this);
        belongOption31.setOnClickListener(this);
    }

    /**
     * Can be called at any time before a tap; passing null turns option taps into no-ops.
     */
    public void setOnBelongSelectListener(OnBelongSelectListener listener) {
        this.listener = listener;
    }
}

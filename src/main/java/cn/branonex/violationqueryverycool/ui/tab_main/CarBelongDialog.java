/*
 * Shows a full-width dialog at the bottom of the screen that offers 31 text options plus a cancel
 * button, and reports the tapped option's text to a caller-supplied PickListener. onCreate runs
 * when the dialog is first shown. It inflates the layout, looks up the views, wires the click
 * handlers and then positions the window. Every option shares the dialog's own onClick, which
 * reads the text of whichever view was tapped. A pick is delivered only while a listener is set;
 * the dialog then closes itself.
 */
package cn.branonex.violationqueryverycool.ui.tab_main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

/**
 * 编辑车属选择dialog
 */
public class CarBelongDialog extends Dialog implements View.OnClickListener {
    /**
     * Closes the dialog without picking; it has its own listener rather than the shared onClick,
     * so its text is never reported as a choice.
     */
    private TextView cancelBtn;
    /**
     * One field per option view, filled from widget_belong_01 to widget_belong_31 in initViews.
     * Whatever text each view shows is the value passed to onPick.
     */
    private TextView belongOption01, belongOption02, belongOption03, belongOption04,
            belongOption05, belongOption06, belongOption07, belongOption08,
            belongOption09, belongOption10,belongOption11,belongOption12,
            belongOption13, belongOption14, belongOption15, belongOption16,
            belongOption17, belongOption18, belongOption19, belongOption20,
            belongOption21, belongOption22, belongOption23, belongOption24,
            belongOption25, belongOption26, belongOption27, belongOption28,
            belongOption29, belongOption30, belongOption31;

    /**
     * Lets a caller supply a different theme; the one-argument constructor passes dialogCarBelong
     * through here.
     */
    public CarBelongDialog(Context context, int theme) {
        super(context, theme);
    }

    public CarBelongDialog(Context context) {
        this(context, R.style.dialogCarBelong);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, because findViewById searches this
        // layout. initViews must run before bindListeners, or the fields would still be null.
        setContentView(R.layout.widget_add_car_belong_dialog);
        initViews();
        bindListeners();

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Anchors the window to the bottom edge and centres it horizontally.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // MATCH_PARENT makes the window span the screen width. The changed attributes only take
        // effect once they are passed back through setAttributes.
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    private void initViews() {
        cancelBtn = (TextView)findViewById(R.id.dialog_cance_btn);
        belongOption01 = (TextView)findViewById(R.id.widget_belong_01);
        belongOption02 = (TextView)findViewById(R.id.widget_belong_02);
        belongOption03 = (TextView)findViewById(R.id.widget_belong_03);
        belongOption04 = (TextView)findViewById(R.id.widget_belong_04);
        belongOption05 = (TextView)findViewById(R.id.widget_belong_05);
        belongOption06 = (TextView)findViewById(R.id.widget_belong_06);
        belongOption07 = (TextView)findViewById(R.id.widget_belong_07);
        belongOption08 = (TextView)findViewById(R.id.widget_belong_08);
        belongOption09 = (TextView)findViewById(R.id.widget_belong_09);
        belongOption10 = (TextView)findViewById(R.id.widget_belong_10);
        belongOption11 = (TextView)findViewById(R.id.widget_belong_11);
        belongOption12 = (TextView)findViewById(R.id.widget_belong_12);
        belongOption13 = (TextView)findViewById(R.id.widget_belong_13);
        belongOption14 = (TextView)findViewById(R.id.widget_belong_14);
        belongOption15 = (TextView)findViewById(R.id.widget_belong_15);
        belongOption16 = (TextView)findViewById(R.id.widget_belong_16);
        belongOption17 = (TextView)findViewById(R.id.widget_belong_17);
        belongOption18 = (TextView)findViewById(R.id.widget_belong_18);
        belongOption19 = (TextView)findViewById(R.id.widget_belong_19);
        belongOption20 = (TextView)findViewById(R.id.widget_belong_20);
        belongOption21 = (TextView)findViewById(R.id.widget_belong_21);
        belongOption22 = (TextView)findViewById(R.id.widget_belong_22);
        belongOption23 = (TextView)findViewById(R.id.widget_belong_23);
        belongOption24 = (TextView)findViewById(R.id.widget_belong_24);
        belongOption25 = (TextView)findViewById(R.id.widget_belong_25);
        belongOption26 = (TextView)findViewById(R.id.widget_belong_26);
        belongOption27 = (TextView)findViewById(R.id.widget_belong_27);
        belongOption28 = (TextView)findViewById(R.id.widget_belong_28);
        belongOption29 = (TextView)findViewById(R.id.widget_belong_29);
        belongOption30 = (TextView)findViewById(R.id.widget_belong_30);
        belongOption31 = (TextView)findViewById(R.id.widget_belong_31);

    }

    private void bindListeners() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// cancel() rather than dismiss(), so any OnCancelListener registered on the dialog
				// is told the user backed out.
				cancel();
			}
		});
		
        // All 31 options share this dialog as their listener and are told apart only by their text
        // in onClick.
        belongOption01.setOnClickListener(this);
        belongOption02.setOnClickListener(this);
        belongOption03.setOnClickListener(this);
        belongOption04.setOnClickListener(this);
        belongOption05.setOnClickListener(this);
        belongOption06.setOnClickListener(this);
        belongOption07.setOnClickListener(this);
        belongOption08.setOnClickListener(this);
        belongOption09.setOnClickListener(this);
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
     * Callback receiving the tapped option's text as a String.
     */
    public static interface PickListener {
        public void onPick(String val);
    }
    /**
     * Read at click time, so it may be set before or after the dialog is shown.
     */
    private PickListener pickListener;

    @Override
    public void onClick(View v) {
        // With no listener set, a tap on an option does nothing and the dialog stays open.
        if (pickListener != null) {
            // The cast holds because only the option TextViews are registered with this listener.
            CharSequence txt = ((TextView) v).getText();
            pickListener.onPick(txt.toString());
            // The dialog closes after the callback returns. It uses dismiss() rather than
            // cancel(), so a pick does not count as a cancel.
            dismiss();
        }
    }

    public void setOnPickListener(PickListener listener) {
        this.pickListener = listener;
    }

}

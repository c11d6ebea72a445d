package cn.branonex.baojia.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.branonex.baojia.R;

/**
 * The series page's bottom form (test drive or price-drop notice): its title and subtitle, the
 * user's name and phone; submit hands them to the listener, close just closes.
 */
public class BottomPopupDialog extends Dialog {

    public interface OnActionListener {
        void onClose(View v);

        void onSubmit(View v, String name, String phoneNumber);
    }

    private String title;
    private String subtitle;
    private String buttonText;
    private OnActionListener listener;

    public BottomPopupDialog(Activity activity) {
        super(activity);
    }

    /** The title, subtitle, car name, hint and the submit button's text. */
    public void setContent(String title, String subtitle, String carName, String hint, String buttonText) {
        this.title = title;
        this.subtitle = subtitle;
        this.buttonText = buttonText;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void dismissDialog() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_dialog_popup_form);
        getWindow().setGravity(Gravity.BOTTOM);
        ((TextView) findViewById(R.id.bj_popup_title)).setText(title);
        ((TextView) findViewById(R.id.bj_popup_subtitle)).setText(subtitle);
        findViewById(R.id.bj_popup_code).setVisibility(View.GONE);
        final EditText nameEdit = findViewById(R.id.bj_popup_name);
        final EditText phoneEdit = findViewById(R.id.bj_popup_phone);
        TextView submit = findViewById(R.id.bj_popup_submit);
        if (buttonText != null && !buttonText.isEmpty()) {
            submit.setText(buttonText);
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSubmit(v, nameEdit.getText().toString().trim(), phoneEdit.getText().toString().trim());
                }
            }
        });
        findViewById(R.id.bj_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClose(v);
                }
            }
        });
    }
}

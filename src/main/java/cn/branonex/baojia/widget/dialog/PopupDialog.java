package cn.branonex.baojia.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.branonex.baojia.R;

/**
 * The series page's centred form that a popup config asks for: the car's name, the user's name,
 * phone and SMS code; submit hands them to the listener, close just closes.
 */
public class PopupDialog extends Dialog {

    public interface OnActionListener {
        void onSubmit(View view, String name, String phoneNumber, String code);

        void onClose(View view);
    }

    private String carName;
    private OnActionListener listener;

    public PopupDialog(Activity activity) {
        super(activity);
    }

    public void setCarName(String carName) {
        this.carName = carName;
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
        ((TextView) findViewById(R.id.bj_popup_title)).setText(carName);
        final EditText nameEdit = findViewById(R.id.bj_popup_name);
        final EditText phoneEdit = findViewById(R.id.bj_popup_phone);
        final EditText codeEdit = findViewById(R.id.bj_popup_code);
        findViewById(R.id.bj_popup_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSubmit(v, nameEdit.getText().toString().trim(), phoneEdit.getText().toString().trim(),
                            codeEdit.getText().toString().trim());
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

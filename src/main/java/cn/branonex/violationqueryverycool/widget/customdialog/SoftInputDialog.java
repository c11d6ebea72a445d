/*
 * Dialog that brings up the soft keyboard when shown and hides it when dismissed. The keyboard is
 * hidden only if an input field was set with setInputField, because its window token is needed to
 * hide the keyboard.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputDialog extends Dialog {
    private InputMethodManager inputMethodManager;
    private EditText inputField;

    public SoftInputDialog(Context context, int themeResId) {
        super(context, themeResId);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void setInputField(EditText inputField) {
        this.inputField = inputField;
    }

    @Override
    public void show() {
        super.show();
        // Forces the keyboard open after super.show, once the dialog window exists.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while the field is still attached to the
        // dialog window that owns its token.
        if (inputField != null) {
            inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
        super.dismiss();
    }
}

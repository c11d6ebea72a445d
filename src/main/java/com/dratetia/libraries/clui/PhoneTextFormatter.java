package com.dratetia.libraries.clui;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * Shows a saved phone number masked in its input (138****5678) and gives back the whole number
 * while the masked text is unchanged; once the user edits it, the input's own digits count.
 */
public final class PhoneTextFormatter {

    public static final PhoneTextFormatter INSTANCE = new PhoneTextFormatter();

    private PhoneTextFormatter() {
    }

    public void setMaskedText(EditText input, String phone) {
        if (input == null) {
            return;
        }
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            input.setTag(R.id.clui_phone_unmasked, null);
            input.setText(phone);
            return;
        }
        String masked = mask(phone);
        input.setTag(R.id.clui_phone_unmasked, phone);
        input.setText(masked);
        input.setSelection(masked.length());
    }

    public String getUnmaskedText(EditText input) {
        if (input == null) {
            return null;
        }
        String text = input.getText().toString().replace(" ", "");
        Object phone = input.getTag(R.id.clui_phone_unmasked);
        if (phone instanceof String && TextUtils.equals(text, mask((String) phone))) {
            return (String) phone;
        }
        return text;
    }

    private static String mask(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}

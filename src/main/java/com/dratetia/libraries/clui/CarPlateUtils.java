package com.dratetia.libraries.clui;

import android.text.TextUtils;
import android.widget.EditText;

/** Shows a plate number with a dot after its region (京A·12345), and the masked phone input. */
public final class CarPlateUtils {

    private CarPlateUtils() {
    }

    public static String addDividerForCarNumber(String carNumber) {
        if (TextUtils.isEmpty(carNumber) || carNumber.length() < 3 || carNumber.charAt(2) == '·') {
            return carNumber;
        }
        return carNumber.substring(0, 2) + "·" + carNumber.substring(2);
    }

    public static void setPhone(EditText input, String phone) {
        PhoneTextFormatter.INSTANCE.setMaskedText(input, phone);
    }

    public static String getPhone(EditText input) {
        return PhoneTextFormatter.INSTANCE.getUnmaskedText(input);
    }
}

/*
 * Checks whether an entire string matches Android's Patterns.PHONE regex, through one shared
 * instance whose constructor is private.
 */
package com.dratetia.libraries.login.util;

import android.util.Patterns;

/**
 * 使用android提供的正则校验电话号
 */
public final class PhoneNumberValidator {
    public static final PhoneNumberValidator INSTANCE = new PhoneNumberValidator();

    private PhoneNumberValidator() {
    }

    public final boolean isValidPhoneNumber(String number) {
        return Patterns.PHONE.matcher(number).matches();
    }
}

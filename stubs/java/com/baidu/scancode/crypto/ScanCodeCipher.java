// Stand-in for the Baidu wallet SDK's pay-code cipher (not served; a pay service, plain): there is
// no wallet key here, so nothing is encrypted or decrypted and no one-time code is made.
package com.baidu.scancode.crypto;

import android.content.Context;

public final class ScanCodeCipher {

    private ScanCodeCipher() {
    }

    public static String encrypt(String text, Context context) {
        return "";
    }

    public static String decrypt(String text, Context context) {
        return null;
    }

    public static String generateOtp(Context context, int counter, String key) {
        return "";
    }
}

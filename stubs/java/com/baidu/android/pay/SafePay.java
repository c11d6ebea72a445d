// Stand-in for the Baidu wallet SDK's secure module (not served; a pay service, plain): there is no
// wallet here, so nothing is encrypted, decrypted or mapped, and no pay code can be made.
package com.baidu.android.pay;

public final class SafePay {

    private static final SafePay INSTANCE = new SafePay();

    public static SafePay getInstance() {
        return INSTANCE;
    }

    public String localEncryptProxy(String text) {
        return "";
    }

    public String decrypt(String text) {
        return null;
    }

    public String mapScancode(String text) {
        return "";
    }
}

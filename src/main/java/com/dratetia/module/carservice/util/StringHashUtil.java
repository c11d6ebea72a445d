/*
 * Static helpers that hash a string to upper-case hexadecimal SHA-1 and build random strings from
 * digits and ASCII letters.
 */
package com.dratetia.module.carservice.util;

import java.security.MessageDigest;
import java.util.Random;

/**
 * 字符串生成工具类
 */
public class StringHashUtil {

    private static char[] ALPHANUMERIC = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private static Random random = new Random();

    public static String sha1Hex(String text) {
        // Null or empty text returns null and is not hashed.
        if (text == null || text.length() == 0) {
            return null;
        }
        char hexDigits[] = {   // 用来将字节转换成 16 进制表示的字符
                '0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("SHA1");
            mdTemp.update(text.getBytes());

            byte[] md = mdTemp.digest();
            // Each digest byte becomes two hex characters, high nibble first, so the 20-byte SHA-1
            // digest gives 40 characters.
            int j = md.length;
            char buf[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The mask after the unsigned shift drops the sign bits, so the byte -1 (0xFF)
                // becomes f followed by f.
                buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
                buf[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(buf).toUpperCase();
        } catch (Exception e) {
            return null;
        }
    }

    public static String randomAlphanumeric(int count) {
        // Counts below 1 return null. Each character is drawn independently from the 62-character
        // table.
        if (count < 1)
            return null;

        char[] result = new char[count];
        for (int i = 0; i < count; i++) {
            result[i] = ALPHANUMERIC[random.nextInt(ALPHANUMERIC.length)];
        }
        return new String(result);
    }
}

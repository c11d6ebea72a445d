/*
 * Produces an uppercase SHA-1 hex digest of text, and random strings drawn from a 62-character
 * alphanumeric alphabet with SecureRandom; both return null for empty text or a length below 1.
 */
package cn.branonex.oilcardrecharg.utils;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Random;

/**
 * Builds a SHA-1 hex string and random alphanumeric strings from java.security.SecureRandom.
 */
public class TokenUtils {
    private static char alphabet[] = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static Random random = new SecureRandom();

    /**
     * sha1哈希，返回大写哈希值
     *
     * @param text
     * @return
     */
    public static String sha1Hex(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("SHA1");
            // getBytes uses the platform default charset, so non-ASCII text is hashed in that
            // encoding.
            mdTemp.update(text.getBytes());

            byte[] md = mdTemp.digest();
            int j = md.length;
            char buf[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte widens to a sign-extended int, so masking after the shift keeps only
                // the high nibble: 0xAB becomes 0xFFFFFFAB, and shifting and masking gives 0xA.
                buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
                buf[k++] = hexDigits[byte0 & 0xf];
            }
            // Twenty digest bytes give forty hex characters.
            return new String(buf).toUpperCase();
        } catch (Exception e) {
            return null;
        }
    }

    public static String randomString(int len) {
        if (len < 1) {
            return null;
        }
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = alphabet[random.nextInt(alphabet.length)];
        }
        return new String(chars);
    }
}

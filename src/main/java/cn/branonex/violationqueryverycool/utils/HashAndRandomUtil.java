/*
 * Offers two static helpers: an uppercase hexadecimal SHA-1 digest of a string, and a random
 * string of digits and ASCII letters.
 */
package cn.branonex.violationqueryverycool.utils;

import java.security.MessageDigest;
import java.util.Random;

public class HashAndRandomUtil {
    public HashAndRandomUtil() {
    }

    /**
     * Gives null for null or empty input or when hashing throws. Otherwise gives 40 uppercase hex
     * characters computed from the bytes of the text in the platform default charset.
     */
    public static String sha1Hex(String content) {
        if (content != null && content.length() != 0) {
            char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

            try {
                MessageDigest e = MessageDigest.getInstance("SHA1");
                e.update(content.getBytes());
                byte[] md = e.digest();
                int j = md.length;
                char[] str = new char[j * 2];
                int k = 0;

                for(int i = 0; i < j; ++i) {
                    byte byte0 = md[i];
                    // Each byte yields two characters, high nibble first. The mask after the shift
                    // turns a negative byte such as 0xAB into 'a' and 'b' despite sign extension.
                    str[k++] = hexDigits[byte0 >>> 4 & 15];
                    str[k++] = hexDigits[byte0 & 15];
                }

                return (new String(str)).toUpperCase();
            } catch (Exception ex) {
                return null;
            }
        } else {
            return null;
        }
    }

    private static char[] alphabet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static Random random = new Random();

    /**
     * Gives null for a length below 1. Each character is drawn on its own from the 62-symbol
     * alphabet through the shared Random.
     */
    public static String randomAlphanumeric(int length) {
        if (length < 1) {
            return null;
        } else {
            char[] randomArray = new char[length];

            for(int i = 0; i < length; ++i) {
                randomArray[i] = alphabet[random.nextInt(alphabet.length)];
            }

            return new String(randomArray);
        }
    }
}

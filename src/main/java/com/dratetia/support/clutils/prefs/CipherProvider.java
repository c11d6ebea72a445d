/*
 * Builds AES key material and a decrypting Cipher that uses CBC mode with PKCS7 padding.
 */
package com.dratetia.support.clutils.prefs;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherProvider {

    /**
     * Copies the key's UTF-8 bytes into a fixed 32-byte array, truncating longer keys and
     * zero-filling shorter ones; a 5-byte key fills indexes 0-4 and leaves 5-31 as zero, and the
     * 32 bytes give an AES-256 key.
     */
    public static byte[] toKeyBytes(String key) {
        byte[] bytes = new byte[32];
        try {
            byte[] stringBytes = key.getBytes("UTF-8");
            for (int i = 0; i < bytes.length; i++) {
                if(i < stringBytes.length){
                    bytes[i] = stringBytes[i];
                } else {
                    bytes[i] = '\0';
                }
            }
        } catch (UnsupportedEncodingException e) {
        }
        return bytes;
    }

    private static Key createKey(byte[] keyBytes) throws Exception {
        return new SecretKeySpec(keyBytes, "AES");
    }

    /**
     * 创建解密所需的Cipher对象
     */
    public static Cipher createDecryptCipher() {
        // Any failure, such as an unsupported transformation or key size, yields null instead of
        // an exception, so callers must check for null.
        try {
            Key key = createKey(toKeyBytes(""));
            byte[] iv = new byte[16];
            Arrays.fill(iv, (byte) 0);
            IvParameterSpec ivl = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, ivl);
            return cipher;
        } catch (Exception e) {
            return null;
        }
    }

}

package com.dratetia.support.clutils.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Digests as lower-case hex. */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    public static String encryptMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Digests by name, for Kotlin callers: CryptoUtils.HASH.md5(text). */
    public static final class HASH {
        private HASH() {
        }

        public static String md5(String text) {
            return encryptMD5(text);
        }
    }
}

package com.dratetia.support.clutils.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Digests as lower-case hex. */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    public static String encryptMD5(String text) {
        return hex(md5Digest().digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8)));
    }

    private static MessageDigest md5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** MD5 of a text or of a stream's bytes (read to its end and closed); null when the stream fails. */
    public static final class Digests {
        private Digests() {
        }

        public static String digest(String text) {
            return encryptMD5(text);
        }

        public static String digest(InputStream in) {
            MessageDigest md = md5Digest();
            try (InputStream stream = in) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = stream.read(buffer)) != -1) {
                    md.update(buffer, 0, n);
                }
                return hex(md.digest());
            } catch (IOException e) {
                return null;
            }
        }

        public static String md5(InputStream in) {
            return digest(in);
        }

        public static String getMd5(InputStream in) {
            return digest(in);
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

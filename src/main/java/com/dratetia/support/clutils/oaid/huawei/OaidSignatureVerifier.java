/*
 * Helpers for checking the OAID published in global settings: reading the public key from a Huawei
 * content provider, turning its hex X.509 form into an RSA key, hashing content to lowercase
 * SHA-256 hex, and verifying a Base64 SHA256withRSA signature. Each helper reports failure through
 * its return value (empty string, empty or partial bytes, null or false) and does not throw.
 */
package com.dratetia.support.clutils.oaid.huawei;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.dratetia.support.clutils.util.IoUtils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

/**
 * 公钥管理器
 */
final class OaidSignatureVerifier {
    /**
     * Each pair of hex digits becomes one byte: the high digit shifted left four bits, XORed with
     * the low digit. For example, "1F" gives 16 ^ 15 = 31. With an odd length the last digit is
     * ignored. A bad digit stops decoding, and the remaining bytes stay zero.
     */
    private static byte[] hexToBytes(String hexstr) {
        if (TextUtils.isEmpty(hexstr)) {
            return new byte[0];
        }

        String s = hexstr.toUpperCase(Locale.ENGLISH);
        int l = s.length() / 2;
        byte[] data = new byte[l];

        try {
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < l; ++i) {
                data[i] = (byte) (Byte.decode("0x" + new String(
                        new byte[]{bytes[i * 2]}, StandardCharsets.UTF_8)) << 4 ^ Byte.decode("0x" + new String(
                        new byte[]{bytes[i * 2 + 1]}, StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
        }

        return data;
    }

    /**
     * Empty or malformed hex, or bytes that are not an X.509 RSA key, give null.
     */
    static RSAPublicKey parsePublicKey(String text) {
        try {
            byte[] key = hexToBytes(text);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(key));
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Reads the "pub_store" column of the first row. A missing provider, no rows, a missing column
     * or any other exception gives "". The cursor is closed in finally on every path.
     */
    static String readPubStore(Context context) {
        Cursor cursor = null;
        try {
            Uri uri = new Uri.Builder()
                    .scheme("content")
                    .authority("com.huawei.hwid.pps.apiprovider")
                    .path("/oaid_pub_store/get").build();

            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return "";
            }
            return cursor.getString(cursor.getColumnIndexOrThrow("pub_store"));
        } catch (Exception unused) {
            return "";
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * RSA公钥强度不能小于2048bit
     */
    private static final int KEY_LENGTH_RESTRICT = 2048;
    private static final String SIGNATURE_IMPL = "SHA256WithRSA";
    private static final String TAG = "SecureUtil";

    public static boolean verifySignature(String content, String base64Signature, RSAPublicKey publicKey) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(base64Signature) || publicKey == null) {
            Log.e(TAG, "content or public key or sign value is null");
            return false;
        } else if (publicKey.getModulus().bitLength() < KEY_LENGTH_RESTRICT) {
            Log.e(TAG, "content or public key or sign value is null");
            return false;
        } else {
            try {
                Signature signature = Signature.getInstance(SIGNATURE_IMPL);
                signature.initVerify(publicKey);
                signature.update(content.getBytes(StandardCharsets.UTF_8));
                // Malformed Base64 or a bad signature format throws inside the try and yields
                // false.
                return signature.verify(Base64.decode(base64Signature, Base64.DEFAULT));
            } catch (Throwable e) {
                Log.e(TAG, "check sign exception: " + e.getClass().getSimpleName());
                return false;
            }
        }
    }

    /**
     * Returns 64 lowercase hex characters, two per digest byte. A null input raises an exception
     * inside the try and yields null.
     */
    static String sha256Hex(String src) {
        try {
            MessageDigest e = MessageDigest.getInstance("SHA-256");
            e.update(src.getBytes(StandardCharsets.UTF_8));
            byte[] byteArray = e.digest();
            if (byteArray == null || byteArray.length == 0) {
                return "";
            }
            StringBuilder hexValue = new StringBuilder();

            for (byte b : byteArray) {
                // Masking turns the signed byte into 0–255; for example, (byte) 0xF0 is -16 and
                // becomes 240, which prints as "f0".
                int val = b & 255;
                // Pads values under 16 so each byte takes exactly two characters, for example 0x0A
                // as "0a" and not "a".
                if (val < 16) {
                    hexValue.append('0');
                }

                hexValue.append(Integer.toHexString(val));
            }

            return hexValue.toString();
        } catch (Exception e) {
            return null;
        }
    }
}

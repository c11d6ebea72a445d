/*
 * Maps a URL to a local file name: the MD5 digest of the URL's bytes, read as a signed number,
 * made non-negative and written in base 36, so one URL always yields the same name.
 */
package com.dratetia.support.download.filename;

import android.text.TextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @info 保存为跟链接地址相匹配的本地文件名(MD5摘要)
 */
public class Md5FileNamer implements FileNamer {
    @Override
    public String toFileName(String url) {
        // A null or empty URL gets an empty name.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        byte[] md5 = md5(url.getBytes());
        BigInteger bi = new BigInteger(md5).abs();
        return bi.toString(36);
    }

    private byte[] md5(byte[] input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }
}

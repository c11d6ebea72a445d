/*
 * Fetches, verifies and unpacks native .so libraries for a named library, then points TXLiveBase
 * at the folder that holds them. downloadLibrary asks a server for a manifest, decrypts its
 * payload with the cipher from CipherProvider, and reads the md5 and url listed for libName. A
 * cached zip whose digest matches is unpacked directly; otherwise downloadFile fetches it, checks
 * the digest and passes it to extractLibs. The outcome is stored in the shared static success
 * flag, and any failure leaves downloadLibrary as an IOException.
 */
package com.branonex.libries.send.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.dratetia.support.clutils.prefs.CipherProvider;
import com.dratetia.support.clutils.prefs.HttpRequest;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.CryptoUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.branonex.libries.topic.event.LoadAvEvent;
import com.tencent.rtmp.TXLiveBase;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class NativeLibLoader {

    /**
     * Shared across calls; it is set only by the download or extraction branches of
     * downloadLibrary.
     */
    public static Boolean success = false;

    /**
     * Runs its network and file I/O synchronously on the calling thread.
     */
    public static void downloadLibrary(Context context, final String libName) throws IOException {
        try {
            String channel = DeviceInfo.getChannel(context);
            int versionCode = DeviceInfo.getVersionCode(context);

            // Each query value is URL-encoded as UTF-8, so a channel containing spaces or symbols
            // still forms a valid query string.
            final String paramVersionCode = "versionCode=" + URLEncoder.encode(String.valueOf(versionCode), "utf-8");
            final String paramPackage = "package=" + URLEncoder.encode(context.getPackageName(), "utf-8");
            final String paramAppChannel = "appChannel=" + URLEncoder.encode(channel, "utf-8");
            final String paramOs = "os=" + URLEncoder.encode("Android", "utf-8");

            HttpRequest request = HttpRequest.get("https://passport.example/app/shared_object?" + paramVersionCode
                    + "&" + paramPackage + "&" + paramAppChannel + "&" + paramOs);
            // Both the connect and read timeouts are 10 seconds, given in milliseconds.
            request.connectTimeout(10000);
            request.readTimeout(10000);

            String body = null;
            // The cached zip lives in app-private file storage under libName plus .zip, so a later
            // call can reuse it without downloading.
            File zipFile = context.getFileStreamPath(libName + ".zip");
            if (request.ok()) {
                body = request.body();
                if (!TextUtils.isEmpty(body)) {
                    final JSONObject jsonObject = new JSONObject(body);
                    // Only a response code of 0 goes on; a non-OK status, an empty body or any
                    // other code goes straight to the success check below.
                    if (jsonObject.getInt("code") == 0) {

                        final JSONObject data = jsonObject.getJSONObject("data");
                        // has_so_file must be present and true, otherwise nothing is fetched or
                        // extracted.
                        if (data != null && data.has("has_so_file") && data.getBoolean("has_so_file")) {
                            // The inner data string is Base64 ciphertext that decrypts to JSON
                            // keyed by library name; getJSONObject throws if libName is absent,
                            // and a null from decrypt also throws here, ending in the outer catch.
                            final String decryptData = decrypt(data.getString("data"));
                            JSONObject targetData = new JSONObject(decryptData).getJSONObject(libName);
                            final String md5 = targetData.getString("md5");
                            final String url = targetData.getString("url");
                            // Reuse path: the existing zip's digest is compared with the manifest
                            // md5, and a match skips the download and only extracts.
                            if (zipFile.exists()) {
                                String digest = CryptoUtils.Digests.digest(new FileInputStream(zipFile));
                                AdLog.d("md5 =  %s", md5);
                                if (!TextUtils.equals(md5, digest)) {
                                    if (!TextUtils.isEmpty(url)) {
                                        success = downloadFile(context, libName, url, zipFile, md5);
                                    }
                                } else {
                                    success = extractLibs(zipFile ,context, libName);
                                }
                            } else {
                                success = downloadFile(context, libName, url, zipFile, md5);
                            }
                        }
                    }
                }
            }

            // This IOException is caught by the outer catch, which wraps it in a second
            // IOException before rethrowing.
            if (!success) {
                throw new IOException("network error");
            }

            // Announces the result on the default EventBus; success is true at this point, giving
            // code 200.
            EventBus.getDefault().post(new LoadAvEvent(success ? 200 : 500, success ? "" : "加载失败"));

        } catch (Throwable e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    private static boolean downloadFile(Context context, String libName, String url, File fileStreamPath) {
        return downloadFile(context, libName, url, fileStreamPath, null);
    }

    /**
     * A null or empty expected md5 counts as a mismatch, so the download is deleted; the stream is
     * closed in finally even if hashing throws.
     */
    private static boolean isDigestMatched(File file, String md5) throws Exception {
        if (TextUtils.isEmpty(md5)) {
            return false;
        }
        InputStream in = new FileInputStream(file);
        try {
            return TextUtils.equals(md5, CryptoUtils.Digests.digest(in));
        } finally {
            in.close();
        }
    }

    /**
     * Streams url into fileStreamPath, replacing any old zip, then verifies and extracts it,
     * returning true only if extraction succeeds. Every exception is caught here, the partial file
     * is deleted and false is returned.
     */
    private static boolean downloadFile(Context context, String libName, String url, File fileStreamPath, String md5) {
        boolean success = false;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");

            inputStream = connection.getInputStream();
            outputStream = new FileOutputStream(fileStreamPath);

            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] bytes = new byte[8 * 1024];
            int len;
            while ((len = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
            outputStream.flush();
            outputStream.close();
            // The file must be fully written and closed before its digest is checked; nulling the
            // stream stops the finally block from closing it a second time.
            outputStream = null;
            if (!isDigestMatched(fileStreamPath, md5)) {
                fileStreamPath.delete();
                return false;
            }
            success = extractLibs(fileStreamPath, context, libName);
        } catch (Throwable e) {
            e.printStackTrace();
            // delete file
            if (fileStreamPath != null) {
                fileStreamPath.delete();
            }
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return success;
    }


    /**
     * Unpacks each .so entry, reduced to its bare file name, into the private libs/<libName>
     * folder and sets TXLiveBase's library path to that folder. It returns false on the first
     * entry that fails; if the archive itself can't be read, the zip is deleted so the next run
     * downloads it again.
     */
    private static boolean extractLibs(File keepLibFile, Context context, String libName) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(keepLibFile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            byte[] data = new byte[1024 * 8];

            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                // Entries not ending in .so, such as folders or metadata, are skipped.
                if (zipEntry.getName().endsWith(".so")) {
                    try {
                        File le = new File(context.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath() + "/" + libName);
                        if (!le.exists()) {
                            le.mkdirs();
                        }
                        String entryName = zipEntry.getName();
                        // Drops folder parts, so an entry named lib/armeabi-v7a/libfoo.so is
                        // written as libfoo.so.
                        if (zipEntry.getName().contains("/")) {
                            String[] entryItems = zipEntry.getName().split("/");
                            if (entryItems.length > 0) {
                                entryName = entryItems[entryItems.length - 1];
                            }
                        }

                        File targetFile = new File(le, entryName);

                        // 相同文件跳过
                        if (targetFile.exists()) {
                            // When the digests match, the copy is skipped but the library path is
                            // still set.
                            String target = CryptoUtils.Digests.digest(new FileInputStream(targetFile));
                            String source = CryptoUtils.Digests.digest(zipFile.getInputStream(zipEntry));
                            if (TextUtils.equals(target, source)) {
                                TXLiveBase.setLibraryPath(le.getAbsolutePath());
                                continue;
                            }
                        }

                        // Opened for each entry; the finally below closes both streams after each
                        // one.
                        bos = new BufferedOutputStream(new FileOutputStream(targetFile));
                        bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                        int cout;
                        while ((cout = bis.read(data)) != -1) {
                            bos.write(data, 0, cout);
                        }
                        bos.flush();

                        // Set after every written entry; each call points at the same folder.
                        TXLiveBase.setLibraryPath(le.getAbsolutePath());
                    } catch (Throwable t) {
                        t.printStackTrace();
                        // One failing entry stops extraction and returns false, but the zip is
                        // kept, unlike when opening the archive fails.
                        return false;
                    } finally {
                        try {
                            if (bis != null) {
                                bis.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        try {
                            if (bos != null) {
                                bos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return true;

        } catch (Throwable t) {
            t.printStackTrace();
            // Deleting the zip forces a fresh download next time, because downloadLibrary
            // otherwise reuses a zip whose digest matches.
            keepLibFile.delete();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * Base64-decodes the input without line wrapping, runs the cipher from CipherProvider and
     * builds a String with the platform charset; returns null when no cipher is available.
     */
    private static String decrypt(String data) throws Throwable {
        Cipher cipher = CipherProvider.createDecryptCipher();
        if (cipher != null) {
            byte[] base64 = Base64.decode(data.getBytes(), Base64.NO_WRAP);
            byte[] finalBytes = cipher.doFinal(base64);
            String result = new String(finalBytes);
            // The plaintext is logged only when AdLog is enabled.
            if (AdLog.isEnabled()) {
                AdLog.log(result);
            }
            return result;
        }
        return null;
    }
}

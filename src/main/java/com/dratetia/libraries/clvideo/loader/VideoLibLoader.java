package com.dratetia.libraries.clvideo.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.dratetia.support.clutils.prefs.CipherProvider;
import com.dratetia.support.clutils.prefs.HttpRequest;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.CryptoUtils;
import com.dratetia.support.clutils.util.DeviceInfo;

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

/**
 * 统一管控视频加载，保证加载逻辑都统一按照规范来进行
 * <p>
 * 首先进行服务器的下发，等到服务器的回复之后再具体进行下载，对应的时机
 */
public class VideoLibLoader {

    private static final String HOST = "https://passport.app-service.example/app/shared_object?";

    public static void updateAndLoad(Context context, String name) throws IOException {
        try {

            //1. 拼接URL
            String appChannel = DeviceInfo.getChannel(context);
            int versionCode = DeviceInfo.getVersionCode(context);
            String target = HOST +
                    "versionCode=" + URLEncoder.encode(String.valueOf(versionCode), "utf-8") + "&" +
                    "package=" + URLEncoder.encode(context.getPackageName(), "utf-8") + "&" +
                    "appChannel=" + URLEncoder.encode(appChannel, "utf-8") + "&" +
                    "os=" + URLEncoder.encode("Android", "utf-8");

            //2. 网络请求
            HttpRequest httpRequest = HttpRequest.get(target);
            httpRequest.connectTimeout(10000);
            httpRequest.readTimeout(10000);
            //3. 网络响应
            boolean done = false;
            File out = context.getFileStreamPath(name + ".zip");
            if (httpRequest.ok()) {
                String responseStr = httpRequest.body();
                if (!TextUtils.isEmpty(responseStr)) {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        //4. 获取错误码，判断data
                        JSONObject body = jsonObject.getJSONObject("data");
                        if (body != null) {
                            if (body.has("has_so_file") && body.getBoolean("has_so_file")) {
                                //5. 获取data内容
                                String dataStr = body.getString("data");
                                //6. 解密
                                dataStr = decrypt(dataStr);
                                //7. data字段转成jsonobject
                                body = new JSONObject(dataStr);
                                //8. 取出子对象
                                jsonObject = body.getJSONObject(name);
                                String md5 = jsonObject.getString("md5");
                                String url = jsonObject.getString("url");
                                //9. 判断如果已存在
                                if (out.exists()) {
                                    //10. 获取md5
                                    String out_md5 = CryptoUtils.Digests.getMd5(new FileInputStream(out));
                                    AdLog.d("md5 =  " + md5);
                                    //11. 与给的md5进行对比，一致则直接load，否则下载
                                    if (!TextUtils.equals(md5, out_md5)) {
                                        //12. 下载
                                        if (!TextUtils.isEmpty(url)) {
                                            done = download(context, name, url, out, md5);
                                        }
                                    } else {
                                        done = extractAndLoad(out, context, name);
                                    }
                                } else {
                                    //13. 下载
                                    done = download(context, name, url, out, md5);
                                }
                            }
                        }
                    }
                }
            }
            if (!done) {
                throw new IOException("network error");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    private static boolean download(Context context, String name, String url, File out) {
        return download(context, name, url, out, null);
    }

    private static boolean download(Context context, String name, String url, File out, String md5) {
        InputStream is = null;
        FileOutputStream os = null;
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("GET");
            is = urlConnection.getInputStream();
            os = new FileOutputStream(out);
            byte[] bytes = new byte[8192];
            int read;
            while ((read = is.read(bytes)) != -1) {
                os.write(bytes, 0, read);
            }
            os.flush();
            if (md5 != null) {
                FileInputStream check = new FileInputStream(out);
                String out_md5;
                try {
                    out_md5 = CryptoUtils.Digests.getMd5(check);
                } finally {
                    check.close();
                }
                if (!TextUtils.equals(md5, out_md5)) {
                    throw new IOException("md5 mismatch");
                }
            }
            return extractAndLoad(out, context, name);
        } catch (Throwable e) {
            e.printStackTrace();
            if (out != null) {
                out.delete();
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static boolean extractAndLoad(File out, Context context, String name) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(out);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String nm = entry.getName();
                if (nm.endsWith(".so")) {
                    BufferedOutputStream os = null;
                    BufferedInputStream is = null;
                    try {
                        File dir = context.getDir("libs", Context.MODE_PRIVATE);
                        dir = new File(dir.getAbsolutePath() + "/" + name);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        File so = new File(dir, entry.getName());
                        String dirPath = dir.getCanonicalPath() + File.separator;
                        if (!so.getCanonicalPath().startsWith(dirPath)) {
                            throw new IOException("invalid entry: " + nm);
                        }
                        if (so.exists()
                                && TextUtils.equals(CryptoUtils.Digests.getMd5(new FileInputStream(so)),
                                CryptoUtils.Digests.getMd5(zipFile.getInputStream(entry)))) {
                            System.load(so.getAbsolutePath());
                            return true;
                        }
                        os = new BufferedOutputStream(new FileOutputStream(so));
                        is = new BufferedInputStream(zipFile.getInputStream(entry));
                        byte[] bytes = new byte[8192];
                        int read;
                        while ((read = is.read(bytes)) != -1) {
                            os.write(bytes, 0, read);
                        }
                        os.flush();


                        System.load(so.getAbsolutePath());
                    } catch (Throwable e) {
                        // 单个so解压或加载失败时保留压缩包
                        e.printStackTrace();
                        return false;
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            out.delete();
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

    private static String decrypt(String str) throws Throwable {
        Cipher cipher = CipherProvider.createDecryptCipher();
        if (cipher != null) {
            byte[] out = cipher.doFinal(Base64.decode(str.getBytes(), Base64.NO_WRAP));
            String result = new String(out);
            if (AdLog.isDebug()) {
                AdLog.d(result);
            }
            return result;
        }
        return null;
    }


}

/*
 * Saves images either by handing a URL to DownloadService or by writing them straight into the
 * album directory. A base64 data URL is decoded and written on the calling thread. A network URL
 * is downloaded on a new thread, and its result is reported through a weakly held Handler. Each
 * saved file is named after the current time in milliseconds with a .jpg suffix, then registered
 * with the media store and scanned so galleries list it.
 */
package cn.branonex.violationqueryverycool.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;
import android.widget.Toast;

import cn.branonex.violationqueryverycool.service.DownloadService;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.AlbumUtil;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

public class ImageSaver {

    /**
     * 启动Service下载文件
     */
    public  static void startDownload(Context context, String url, String name) {
        // A null context or empty URL starts nothing; the name travels as the extra_title extra.
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent iDownload = new Intent(context, DownloadService.class);
            iDownload.putExtra("extra_url", url);
            iDownload.putExtra("extra_title", name);

            context.startService(iDownload);
        }
    }

    /**
     * 保存图片到相册，支持 base64 的 data URL 和网络地址
     */
    public static void saveImage(final Context context, final String url, final WeakReference<Handler> handler) {
        // A data URL has the form header,payload, e.g. data:image/png;base64,AAAA splits into two
        // parts. Only a header containing base64 is decoded. More than one comma, or a header
        // without base64, saves nothing and shows no message.
        if (URLUtil.isDataUrl(url) && url.contains(",")) {
            try {
                String[] split = url.split(",");
                if (split.length == 2 && split[0].contains("base64")) {
                    byte[] decode = Base64.decode(split[1], Base64.DEFAULT);
                    final File dir = AlbumUtil.albumDir(context);
                    ByteArrayInputStream bais = new ByteArrayInputStream(decode);

                    File image = new File(dir, System.currentTimeMillis() + ".jpg");
                    IoUtils.copyToFile(image, bais);
                    IoUtils.close(bais);

                    // Adds the written file to the media store and asks the scanner to index it so
                    // gallery apps show it.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), image.getAbsolutePath(), image.getName(), null);
                    DeviceInfo.scanMediaFile(context, Uri.fromFile(image));
                    String s = "图片已保存至" + dir.getAbsolutePath();
                    Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Invalid base64 or a write failure ends here with the not-supported message.
                Toast.makeText(context, "暂不支持下载", Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                // A malformed URL throws before any thread starts and gives the same not-supported
                // message. openConnection does not connect yet, and the 30-second read timeout
                // applies to the later stream reads.
                URL object = new URL(url);
                URLConnection connection = object.openConnection();
                connection.setReadTimeout((int) TimeUnit.SECONDS.toMillis(30));

                // The blocking download runs off the calling thread and uses the connection
                // captured from the enclosing method.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            final File dir = AlbumUtil.albumDir(context);
                            InputStream is = connection.getInputStream();

                            File image = new File(dir, System.currentTimeMillis() + ".jpg");
                            try {
                                // The finally block closes the network stream even when copying to
                                // the file fails.
                                IoUtils.copyToFile(image, is);
                            } finally {
                                IoUtils.close(is);
                            }

                            MediaStore.Images.Media.insertImage(context.getContentResolver(), image.getAbsolutePath(), image.getName(), null);
                            DeviceInfo.scanMediaFile(context, Uri.fromFile(image));
                            final String message = "图片已保存至" + dir.getAbsolutePath();
                            // Because the Handler is held weakly, the result message is dropped
                            // once the Handler has been collected; otherwise the toast is posted
                            // to the Handler's thread.
                            Handler h = handler.get();
                            if (h != null) {
                                h.post(() -> showSavedMessage(context, message));
                            }
                        } catch (Exception e) {
                            Handler h = handler.get();
                            if (h != null) {
                                h.post(() -> showDownloadFailed(context));
                            }
                        }
                    }

                    private void showSavedMessage(Context context, String message) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }

                    private void showDownloadFailed(Context context) {
                        Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show();
                    }
                }.start();

            } catch (Exception e) {
                Toast.makeText(context, "暂不支持下载", Toast.LENGTH_LONG).show();
            }
        }
    }
}

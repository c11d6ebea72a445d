package com.dratetia.module.carservice.share;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.dratetia.module.carservice.bean.ShareAction;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.IoUtils;
import com.dratetia.support.clutils.util.StorageUtils;
import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.listener.EmptyDownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SaveImageShare extends ShareHandler {
    private Context context;

    public SaveImageShare(Context context) {
        this.context = context;
    }

    @Override
    public void share(ShareAction action) {
        // With no image string there is nothing to save, so the method returns silently, without a
        // toast.
        if (action == null ||
                TextUtils.isEmpty(action.getImg())) {
            return;
        }

        try {
            String imgUrl = action.getImg();
            // toLowerCase makes the test case-insensitive, so a.GIF counts. Because it runs before
            // the scheme tests, a remote .gif is never downloaded here and is saved only from the
            // download manager's local copy.
            if (imgUrl.toLowerCase().endsWith(".gif")) {
                File      localFile = DownloadManager.getInstance().getDownloadedFile(imgUrl);
                if (localFile == null) {
                    Toast.makeText(context, "请先等待图片下载完成", Toast.LENGTH_SHORT).show();
                    return;
                }
                File saveDir  = getSaveDir(context);
                // The name is the current time in milliseconds plus .gif. Two saves in the same
                // millisecond get the same name, and FileOutputStream truncates, so the later copy
                // replaces the earlier one.
                File saveFile = new File(saveDir, System.currentTimeMillis() + ".gif");
                copyFile(localFile, saveFile);

                Toast.makeText(context, "图片已成功保存至:" + saveFile.getAbsolutePath(),
                               Toast.LENGTH_SHORT).show();
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                                    saveFile.getAbsolutePath(),
                                                    saveFile.getName(), null);
                DeviceInfo.scanMediaFile(context, Uri.fromFile(saveFile));
                return;
            }

            if (imgUrl.startsWith("http://") || imgUrl.startsWith("https://")) {
                // Saving happens in the download listener's callbacks, and each shows its own
                // toast; onComplete catches its own copy and media-store failures.
                DownloadManager.getInstance().download(imgUrl, new EmptyDownloadListener() {
                    @Override
                    public void onError(DownloadInfo info, DownloadException e) {
                        Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(DownloadInfo info, File file) {
                        File saveDir  = getSaveDir(context);
                        // Downloaded images are always saved with .jpg, whatever their real
                        // format.
                        File saveFile = new File(saveDir, System.currentTimeMillis() + ".jpg");
                        try {
                            IoUtils.copyFile(file, saveFile);
                            Toast.makeText(context, "图片已成功保存至:" + saveFile.getAbsolutePath(),
                                           Toast.LENGTH_SHORT).show();
                            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                                                saveFile.getAbsolutePath(),
                                                                saveFile.getName(), null);
                            DeviceInfo.scanMediaFile(context, Uri.fromFile(saveFile));
                        } catch (Exception e) {
                            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else if (imgUrl.startsWith("file://")) {
                String    localPath = imgUrl.replaceAll("file://", "");
                File      saveDir   = getSaveDir(context);
                File      saveFile  = new File(saveDir, System.currentTimeMillis() + ".jpg");
                copyFile(new File(localPath), saveFile);

                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                                    saveFile.getAbsolutePath(),
                                                    saveFile.getName(), null);
                DeviceInfo.scanMediaFile(context, Uri.fromFile(saveFile));
            } else {
                File saveDir = getSaveDir(context);
                File saveFile = new File(saveDir, System.currentTimeMillis() + ".jpg");
                copyFile(new File(action.getImg()), saveFile);

                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                                    saveFile.getAbsolutePath(),
                                                    saveFile.getName(), null);
                DeviceInfo.scanMediaFile(context, Uri.fromFile(saveFile));
                Toast.makeText(context, "图片已成功保存至:" + saveFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, "这个图片暂时不能保存", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Streams source into dest in 1 KB chunks, creating or truncating dest. Both streams are
     * closed in finally blocks, output before input, even when a read or write throws.
     */
    public void copyFile(File source, File dest) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private File getSaveDir(Context context) {
        return StorageUtils.getPreferredCacheDir(context);
    }
}

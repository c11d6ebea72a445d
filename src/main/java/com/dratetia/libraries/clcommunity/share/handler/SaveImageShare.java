package com.dratetia.libraries.clcommunity.share.handler;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.dratetia.clshare.impl.ShareCallbacks;
import com.dratetia.clshare.impl.model.ShareParams;
import com.dratetia.libraries.clui.tips.Tips;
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

public class SaveImageShare extends ShareCallbacks {

    private Context context;

    public SaveImageShare(Context context) {
        this.context = context;
    }

    @Override
    public void execute(ShareParams shareModel) {
        // A null model or empty cover ends the call with no toast.
        if (shareModel == null || TextUtils.isEmpty(shareModel.getCover())) {
            return;
        }
        try {
            String cover = shareModel.getCover();
            //gif处理
            if (cover.toLowerCase().endsWith(".gif")) {
                final File downloadedFile = DownloadManager.getInstance().getDownloadedFile(cover);
                if (downloadedFile != null) {
                    final File dir = getSaveDirectory(context);
                    // Named by the current time in milliseconds to avoid clashing with earlier
                    // saves.
                    File targetFile = new File(dir, System.currentTimeMillis() + ".gif");
                    copyFile(downloadedFile, targetFile);
                    Tips.show(context, "图片已成功保存至:" + targetFile.getAbsolutePath());
                    // Only the gif branch also inserts the file into MediaStore images.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), targetFile.getAbsolutePath(), targetFile.getName(), null);
                    DeviceInfo.scanMediaFile(context, Uri.fromFile(targetFile));
                } else {
                    Tips.show(context, "请先等待图片下载完成", Toast.LENGTH_SHORT);
                    return;
                }
            } else if (cover.startsWith("http://") || cover.startsWith("https://")) {
                // Runs asynchronously; failures inside the callbacks are handled there, not by the
                // outer catch.
                DownloadManager.getInstance().download(cover, new EmptyDownloadListener() {
                    @Override
                    public void onError(DownloadInfo downloadInfo, DownloadException e) {
                        Tips.show(context, "图片保存失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onComplete(DownloadInfo downloadInfo, File file) {
                        File saveDir = getSaveDirectory(context);
                        // Always saved as .jpg, whatever the downloaded format.
                        saveDir = new File(saveDir, System.currentTimeMillis() + ".jpg");
                        try {
                            IoUtils.copyFile(file, saveDir);
                            Tips.show(context, "图片已成功保存至:" + saveDir.getAbsolutePath());
                            DeviceInfo.scanMediaFile(context, Uri.fromFile(saveDir));
                        } catch (Exception e) {
                            Tips.show(context, "图片保存失败", Toast.LENGTH_SHORT);
                        }
                    }
                });
            } else if (cover.startsWith("file://")) {
                cover = cover.replaceAll("file://", "");
                File saveDir = getSaveDirectory(context);
                saveDir = new File(saveDir, System.currentTimeMillis() + ".jpg");
                copyFile(new File(cover), saveDir);
                // Unlike the other branches, no toast is shown on success here.
                DeviceInfo.scanMediaFile(context, Uri.fromFile(saveDir));
            } else {
                // Any other string is treated as a plain file path.
                File saveDir = getSaveDirectory(context);
                saveDir = new File(saveDir, System.currentTimeMillis() + ".jpg");
                copyFile(new File(shareModel.getCover()), saveDir);
                DeviceInfo.scanMediaFile(context, Uri.fromFile(saveDir));
                Tips.show(context, "图片已成功保存至:" + saveDir.getAbsolutePath(), Toast.LENGTH_SHORT);
            }
            return;
        } catch (Exception e) {
            Toast.makeText(context, "这个图片暂时不能保存", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; an existing dst file is overwritten, and
     * an exception is thrown to the caller.
     */
    public void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                // The streams are closed whether or not the copy succeeds.
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * All saves go to the cache directory chosen by StorageUtils.
     */
    private File getSaveDirectory(final Context context) {
        return StorageUtils.getPreferredCacheDir(context);
    }
}

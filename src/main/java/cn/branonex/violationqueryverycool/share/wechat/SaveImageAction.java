/*
 * Saves the shared image into the app's preferred cache directory under a millisecond timestamp
 * name and registers the copy with the media store. The image URL picks the route: GIF URLs reuse
 * a file the download manager already holds, http and https URLs are downloaded first, and file
 * URLs and anything else are read as local paths. Synchronous failures end in a single toast from
 * the outer catch, while the asynchronous download callback handles its own errors.
 */
package cn.branonex.violationqueryverycool.share.wechat;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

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

import cn.branonex.violationqueryverycool.common.share.ShareAction;
import cn.branonex.violationqueryverycool.share.model.ShareParams;

/**
 * 保存图片
 */
public class SaveImageAction extends ShareAction {

    private Context context;

    public SaveImageAction(Context context) {
        this.context = context;
    }

    @Override
    public void share(ShareParams shareParams) {
        // A null parameter object or an empty image URL makes the call do nothing.
        if (shareParams != null && !TextUtils.isEmpty(shareParams.getImageUrl())) {
            try {
                final String imageUrl = shareParams.getImageUrl();
                if (imageUrl.toLowerCase().endsWith(".gif")) {
                    // GIF图片从已下载的文件中复制
                    File sourceFile = DownloadManager.getInstance().getDownloadedFile(imageUrl);
                    // When no file is returned, nothing is copied and the user is asked to wait.
                    if (sourceFile != null) {
                        final File picturesDir = getPictureDir();
                        final File file = new File(picturesDir, System.currentTimeMillis() + ".gif");
                        copyFile(sourceFile, file);
                        Tips.showTip(context, "图片已成功保存至:" + file.getAbsolutePath());
                        // insertImage adds a further media store entry from the saved path, using
                        // the file name as its title.
                        MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                        DeviceInfo.scanMediaFile(context, Uri.fromFile(file));
                    } else {
                        Tips.showTip(context, "请先等待图片下载完成", 0);
                    }
                } else if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                    // The save runs later in onComplete, outside the surrounding try, so that
                    // callback catches its own copy errors.
                    DownloadManager.getInstance().download(imageUrl, new EmptyDownloadListener() {
                        @Override
                        public void onError(DownloadInfo info, DownloadException e) {
                            Tips.showTip(context, "图片保存失败", 0);
                        }

                        @Override
                        public void onComplete(DownloadInfo info, File sourceFile) {
                            final File picturesDir = getPictureDir();
                            // Downloaded images always get a .jpg name, whatever format the URL
                            // served.
                            final File file = new File(picturesDir, System.currentTimeMillis() + ".jpg");
                            try {
                                IoUtils.copyFile(sourceFile, file);
                                Tips.showTip(context, "图片已成功保存至:" + file.getAbsolutePath());
                                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                                DeviceInfo.scanMediaFile(context, Uri.fromFile(file));
                            } catch (Exception e) {
                                Tips.showTip(context, "图片保存失败", 0);
                            }
                        }
                    });
                } else if (imageUrl.startsWith("file://")) {
                    String filePath = imageUrl.replaceAll("file://", "");
                    final File picturesDir = getPictureDir();
                    final File file = new File(picturesDir, System.currentTimeMillis() + ".jpg");
                    File sourceFile = new File(filePath);
                    copyFile(sourceFile, file);
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                    DeviceInfo.scanMediaFile(context, Uri.fromFile(file));

                } else {
                    final File picturesDir = getPictureDir();
                    final File file = new File(picturesDir, System.currentTimeMillis() + ".jpg");
                    // Any other string is taken as a plain file path; a missing file makes
                    // copyFile throw, and the outer catch shows the toast.
                    File sourceFile = new File(shareParams.getImageUrl());
                    copyFile(sourceFile, file);
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                    DeviceInfo.scanMediaFile(context, Uri.fromFile(file));
                    Tips.showTip(context, "图片已成功保存至:" + file.getAbsolutePath(), 0);
                }

            } catch (Exception e) {
                Toast.makeText(context, "这个图片暂时不能保存", Toast.LENGTH_SHORT).show();
            }

        }
    }

    // 文件复制
    public void copyFile(File oldFile, File newFile) throws IOException {
        // 打开原文件
        InputStream inStream = new FileInputStream(oldFile);
        // The outer finally closes the input stream even when opening the output file throws.
        try {
            // 打开连接到目标文件的输出流
            OutputStream fs = new FileOutputStream(newFile);
            try {
                // Copying moves at most 1024 bytes per read until read returns -1; a 2500-byte
                // file takes reads of 1024, 1024 and 452.
                byte[] buffer = new byte[1024];
                int byteread;
                // 一次读取1024个字节,当buffer的空字节数少于1024个时，buffer剩下的空字节被丢弃
                while ((byteread = inStream.read(buffer)) > 0)
                    // 将读取的字节写入文件输出流
                    fs.write(buffer, 0, byteread);
            } finally {
                // The streams are closed whether the copy succeeds or throws.
                fs.close();
            }
        } finally {
            inStream.close();
        }
    }

    /**
     * All saved copies land in this directory, so each target name depends only on the current
     * time in milliseconds.
     */
    private File getPictureDir() {
        return StorageUtils.getPreferredCacheDir(context);
    }

}

/*
 * Downloads one URL into a save directory, resuming from a partial ".tmp" file through an HTTP
 * Range request and renaming it to the final name once its length matches the expected total. The
 * directory, the file name and the storage checks come from the given DownloadConfig, and progress
 * goes to the optional listener after each written chunk. pause() and cancel() only set volatile
 * flags that download() polls between steps and for each buffer, returning quietly and leaving the
 * .tmp for a later resume.
 */
package com.dratetia.support.download.task;

import android.text.TextUtils;

import com.dratetia.support.download.DownloadConfig;
import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.clutils.util.IoUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

/**
 * @info 下载任务
 */
public final class DownloadTaskImpl implements DownloadTask {
    private DownloadInfo downloadInfo;
    private volatile boolean paused = false;
    private volatile boolean canceled = false;

    @Override
    public DownloadTask copy() {
        // The flags are never reset, so a paused or canceled instance returns at once from every
        // later download(); the new instance starts with both flags cleared.
        return new DownloadTaskImpl();
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    public void download(DownloadInfo downloadInfo, DownloadConfig config, ProgressListener listener) throws DownloadException {
        this.downloadInfo = downloadInfo;

        BufferedInputStream bis = null;
        RandomAccessFile raf = null;

        try {
            if (paused) {
                // already paused
                return;
            }
            if (canceled) {
                return;
            }
            // 1.文件保存路径
            if (!config.getStorageChecker().ensureDirectory(downloadInfo.getSaveDir())) {
                throw new IllegalArgumentException("savePath is invalid");
            }

            // 2.文件命名
            String fileName = config.getFileNamer().toFileName(downloadInfo.getUrl());
            File savedFile = new File(downloadInfo.getSaveDir(), fileName);


            // 判断文件是否已经存在
            if (savedFile.exists() && savedFile.isFile()) {
                // 判断是否已经从网络获取了文件总大小
                if (downloadInfo.getTotalLength() == 0) {
                    // The final file exists but its size was never fetched, so a request at offset
                    // 0 reads Content-Length; that is -1 when the server omits it, which makes
                    // isDownloadComplete accept the file.
                    HttpURLConnection connection = HttpConnector.createConnection(downloadInfo.getUrl(), 0);
                    HttpURLConnection directConnection = followRedirects(connection, savedFile); // follow redirects
                    // 从网络获取文件大小
                    downloadInfo.setTotalLength(directConnection.getContentLength());
                    directConnection.disconnect();
                }

                // 判断已经存在的文件是否已经下载完成
                if (config.getStorageChecker().isDownloadComplete(savedFile, downloadInfo)) {
                    // already downloaded
                    return;
                }

                savedFile.delete(); // 如果已下载的文件不完整，删除，重新下载。
            }

            if (paused) {
                // already paused
                return;
            }
            if (canceled) {
                return;
            }
            // 文件正在下载时显示的名字
            File middleFile = new File(downloadInfo.getSaveDir(), fileName + ".tmp");
            // The Range starts at the .tmp length: with 4000 bytes saved it sends "bytes=4000-",
            // and with no .tmp the length is 0 and the whole file is requested.
            HttpURLConnection connection = HttpConnector.createConnection(
                    downloadInfo.getUrl(),
                    middleFile.length()); // to continue downloading

            HttpURLConnection directConnection = followRedirects(connection, middleFile); // follow redirects

            if (directConnection.getResponseCode() == 416) { // Requested Range Not Satisfiable
                // A 416 means the offset is at or past the end of the resource, which is taken
                // here as the .tmp already holding everything.
                middleFile.renameTo(new File(downloadInfo.getSaveDir(), fileName));
                return; // already downloaded
            }

            if (directConnection.getResponseCode() / 100 > 3) { // response code is 4xx or 5xx
                DownloadException e =
                        new DownloadException("request failed with respond code " + directConnection.getResponseCode());
                e.setCode(12);
                throw e;
            }

            // if server cannot support "Range", download the whole file at once
            if (!TextUtils.equals(directConnection.getHeaderField("Accept-Ranges"), "bytes")) {
                // Without byte-range support the body is the whole file, so the partial .tmp is
                // dropped rather than appended to, and later length reads return 0.
                if (middleFile.exists()) {
                    middleFile.delete();
                }
            }

            // The total is the bytes already on disk plus what this response sends: 4000 saved and
            // a Content-Length of 6000 give 10000.
            downloadInfo.setTotalLength(middleFile.length() + directConnection.getContentLength());

            // open input stream
            InputStream inputStream = directConnection.getInputStream();

            if (paused) {
                // already paused
                IoUtils.close(inputStream);
                return;
            }
            if (canceled) {
                IoUtils.close(inputStream);
                return;
            }
            // has fatal error, response code is 4xx or 5xx
            if (directConnection.getResponseCode() / 100 > 3) {
                IoUtils.close(inputStream);
                throw new DownloadException("request failed with respond code " + directConnection.getResponseCode(),
                        12);
            }

            // start downloading
            if (!config.getStorageChecker().hasEnoughSpace(middleFile, directConnection.getContentLength())) {
                IoUtils.close(inputStream);
                // Only the remaining Content-Length was checked against free space, not the full
                // total; code 11 means too little room.
                throw new DownloadException("not enough free space", 11);
            }

            bis = new BufferedInputStream(inputStream, 0x8000);
            // "rwd" writes each content change synchronously to the device, so bytes written
            // before a pause stay available for resuming.
            raf = new RandomAccessFile(middleFile, "rwd");
            raf.seek(middleFile.length());
            byte buffer[] = new byte[0x8000];
            int length;
            long position = middleFile.length();
            while ((length = bis.read(buffer)) != -1) {
                // Returning mid-loop keeps the bytes written so far in .tmp, and the finally block
                // still closes both streams.
                if (paused) {
                    return;
                }
                if (canceled) {
                    return;
                }

                raf.write(buffer, 0, length);
                position += length;

                // Progress is skipped while the total is unknown (-1).
                if (downloadInfo.getTotalLength() != -1 && listener != null) {
                    listener.onProgress(downloadInfo, position, downloadInfo.getTotalLength());
                }
            }

            // check download complete or not
            if (!config.getStorageChecker().isDownloadComplete(middleFile, downloadInfo)) {
                // A length mismatch, such as 9990 of 10000 bytes, discards the .tmp and fails with
                // code 9.
                middleFile.delete();
                throw new DownloadException("the download file is incomplete",
                        9);
            }

            // rename file by removing the ".tmp" suffix
            middleFile.renameTo(new File(downloadInfo.getSaveDir(), fileName));
        } catch (DownloadException e) {
            // DownloadException is rethrown unchanged so its code survives; other IOExceptions
            // become code 14, and anything else, including the IllegalArgumentException for a bad
            // directory, becomes code 15.
            throw e;
        } catch (IOException e) {
            throw new DownloadException("IOException", 14);
        } catch (Exception e) {
            throw new DownloadException("other exception", 15);
        } finally {
            // Runs on every exit, including the pause and cancel returns inside the loop.
            IoUtils.close(bis);
            IoUtils.close(raf);
        }
    }

    /**
     * Follows 3xx responses by reopening the Location URL with the same Range offset, taken from
     * the file's current length. A pause or cancel stops early and returns the last connection
     * without following it; after five hops it throws code 10.
     */
    @SuppressWarnings("ConstantConditions")
    private HttpURLConnection followRedirects(HttpURLConnection connection, File middleFile) throws Exception {
        // 跟随重定向
        int redirectCount = 0;
        while (connection.getResponseCode() / 100 == 3 && redirectCount < 5) {
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            connection = HttpConnector.createConnection(
                    location,
                    middleFile.length()); // to continue downloading
            redirectCount++;

            if (paused) {
                return connection;
            }
            if (canceled) {
                return connection;
            }
        }
        if (redirectCount >= 5) {
            throw new DownloadException("redirect too many times(>= 5)", 10);
        }
        return connection;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void cancel() {
        canceled = true;
    }
}

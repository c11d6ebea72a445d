package com.dratetia.support.download.entity;

import com.dratetia.support.download.state.DownloadStatus;

import java.io.File;

/** One file to download: its url and the directory it is saved in (its identity), its status and length. */
public class DownloadInfo {

    private final String url;
    private final String savePath;
    private volatile DownloadStatus status = DownloadStatus.UNKNOWN;
    private long totalLength;
    private String filePath;

    public DownloadInfo(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getSaveDir() {
        return savePath;
    }

    /** The downloaded file's path, once the download is complete. */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(File file) {
        this.filePath = file.getPath();
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DownloadInfo)) {
            return false;
        }
        DownloadInfo other = (DownloadInfo) o;
        return String.valueOf(url).equals(String.valueOf(other.url))
                && String.valueOf(savePath).equals(String.valueOf(other.savePath));
    }

    @Override
    public int hashCode() {
        return String.valueOf(url).hashCode() * 31 + String.valueOf(savePath).hashCode();
    }
}

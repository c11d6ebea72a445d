package com.dratetia.support.download;

/**
 * Why a download failed, with its code: 1 unsupported task control, 9 incomplete file, 10 too
 * many redirects, 11 not enough space, 12 HTTP error, 13 repository not ready, 14 I/O, 15 other.
 * Unchecked, so a listener's callback may throw it from any thread.
 */
public class DownloadException extends RuntimeException {

    private int code;

    public DownloadException(String message) {
        super(message);
    }

    public DownloadException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}

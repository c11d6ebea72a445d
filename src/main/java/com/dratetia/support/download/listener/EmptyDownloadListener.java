/*
 * Supplies empty bodies for the DownloadListener callbacks shown, so a subclass can override only
 * the events it cares about and inherit no-ops for the rest. Any callback left as is simply
 * ignores its event, and none of these bodies throws.
 */
package com.dratetia.support.download.listener;

import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.entity.DownloadInfo;

import java.io.File;

/**
 * 空监听器，对应提供了一个空方法，供子类选择性实现
 */
public class EmptyDownloadListener implements DownloadListener {

    @Override
    public void onStart(DownloadInfo info) {

    }

    @Override
    public void onProgress(DownloadInfo info, long cur, long total) {

    }


    @Override
    public void onError(DownloadInfo info, DownloadException e) {

    }

    @Override
    public void onComplete(DownloadInfo info, File file) {

    }

    @Override
    public void onPause(DownloadInfo info) {

    }

    /**
     * The empty body returns normally, so the file counts as verified unless a subclass overrides
     * this and throws DownloadException.
     */
    @Override
    public void onVerify(DownloadInfo info, File file) throws DownloadException {

    }

    /**
     * Declares DownloadException only so that an overriding subclass may throw it; this body never
     * does.
     */
    @Override
    public void onCancel(DownloadInfo info) throws DownloadException {

    }

    @Override
    public void onWait(DownloadInfo info) {

    }

    @Override
    public void onRetry(DownloadInfo info) {

    }

    @Override
    public void onDelete(DownloadInfo info) {

    }

}

package com.dratetia.support.download.task;

import com.dratetia.support.download.DownloadConfig;
import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.entity.DownloadInfo;

/**
 * @info 下载任务接口
 */
public interface DownloadTask {

    /**
     * 暂停下载
     */
    void pause();

    /**
     * 取消下载
     */
    void cancel();

    /**
     * 进度监听接口
     */
    interface ProgressListener {
        /**
         * 进度回调
         *
         * @param position     进度的当前位置
         * @param total        总进度
         */
        void onProgress(DownloadInfo downloadInfo, long position, long total);
    }

    /**
     * 进行下载操作的方法
     */
    void download(DownloadInfo downloadInfo, DownloadConfig config, ProgressListener listener) throws DownloadException;

    /**
     * 复制一个相同的下载任务
     */
    DownloadTask copy();
}

package com.dratetia.support.download.state;

/**
 * @info 下载状态
 */
public enum DownloadStatus {
    /**
     * 等待
     */
    WAITING,
    /**
     * 之前状态
     */
    BEFORE,
    /**
     * 正在下载
     */
    RUNNING,
    /**
     * 之后状态
     */
    AFTER,
    /**
     * 完成
     */
    COMPLETED,
    /**
     * 暂停
     */
    PAUSED,
    /**
     * 取消
     */
    CANCELED,
    /**
     * 失败
     */
    FAILED,
    /**
     * 静默下载
     */
    SILENT,
    /**
     * 同步
     */
    SYNC,
    /**
     * 未定义
     */
    UNKNOWN
}

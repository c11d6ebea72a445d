package com.dratetia.support.ad.utils.exposure;

import android.view.View;

import org.jetbrains.annotations.NotNull;

/**
 * 用于监控控件显示状态的方法
 */
public abstract class ExposureTracker {

    private final View target;
    private final ExposureListener listener;

    /**
     * @param target   被监控的控件
     * @param listener 监控结果监听器
     */
    public ExposureTracker(@NotNull View target, @NotNull ExposureListener listener) {
        this.target = target;
        this.listener = listener;
    }

    @NotNull
    protected final ExposureListener getListener() {
        return listener;
    }

    /**
     * 是否已监控到了曝光
     */
    public abstract boolean isExposed();

    public abstract void start();

    public abstract void stop();

    public abstract void release();

}

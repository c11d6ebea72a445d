/*
 * An abstract base that binds one target view to one ExposureListener. Subclasses supply the
 * visibility test, the re-check that notifies the listener through getListener on a change, the
 * reset and the detach. Callers can use the final isOnScreen and refresh methods, which simply
 * delegate to isShown and checkVisibility.
 */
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

    @NotNull
    public View getTarget() {
        return target;
    }

    /**
     * 控件当前是否在屏幕上显示
     */
    public abstract boolean isShown();

    /**
     * Final alias of isShown, so subclasses cannot give it different behaviour.
     */
    public final boolean isOnScreen() {
        return isShown();
    }

    /**
     * 重新检查控件的显示状态，变化时通知监听器
     */
    public abstract void checkVisibility();

    /**
     * Final alias of checkVisibility; it runs a fresh check at once.
     */
    public final void refresh() {
        checkVisibility();
    }

    /**
     * 清除显示状态，下次显示时重新通知
     */
    public abstract void reset();

    /**
     * 停止监控
     */
    public abstract void onDetach();

}

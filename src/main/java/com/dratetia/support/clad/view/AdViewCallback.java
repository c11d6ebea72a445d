package com.dratetia.support.clad.view;

/**
 * 广告控件的公共配置
 */
public interface AdViewCallback {
    /** 空广告位重新拉取的默认间隔（毫秒） */
    long DEFAULT_EMPTY_PULL_TIME = 60000L;
}

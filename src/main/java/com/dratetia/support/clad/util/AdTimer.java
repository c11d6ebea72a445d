package com.dratetia.support.clad.util;

import java.util.Timer;

/**
 * 广告轮播、展示计时用的定时器（守护线程）
 */
public class AdTimer extends Timer {
    public AdTimer() {
        super("clad-timer", true);
    }
}

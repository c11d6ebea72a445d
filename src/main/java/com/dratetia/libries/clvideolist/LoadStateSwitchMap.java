/*
 * Lookup tables indexed by LoadStatus ordinal that turn a status into a small branch number. Any
 * constant not assigned below reads 0, the int array default.
 */
package com.dratetia.libries.clvideolist;

import com.dratetia.libries.clvideolist.helper.ResourceStatus;

/**
 * ResourceStatus.LoadStatus 到 switch 分支序号的映射表
 */
public final class LoadStateSwitchMap {
    public static final int[] LOAD_STATE_MAP = new int[ResourceStatus.LoadStatus.values().length];
    public static final int[] SUCCESS_MAP;

    static {
        LOAD_STATE_MAP[ResourceStatus.LoadStatus.LOADING.ordinal()] = 1;
        LOAD_STATE_MAP[ResourceStatus.LoadStatus.SUCCESS.ordinal()] = 2;
        LOAD_STATE_MAP[ResourceStatus.LoadStatus.FAILED.ordinal()] = 3;
        // Nonzero only for SUCCESS, so a lookup here tests success alone: SUCCESS gives 1,
        // anything else 0.
        SUCCESS_MAP = new int[ResourceStatus.LoadStatus.values().length];
        SUCCESS_MAP[ResourceStatus.LoadStatus.SUCCESS.ordinal()] = 1;
    }
}

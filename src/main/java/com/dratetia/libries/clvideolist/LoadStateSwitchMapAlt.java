/*
 * Same kind of ordinal-indexed tables as LoadStateSwitchMap, but the numbering differs: FAILED is
 * 2 and SUCCESS is 3. Arrays are sized by values().length, so a new constant stays in range and
 * reads 0.
 */
package com.dratetia.libries.clvideolist;

import com.dratetia.libries.clvideolist.helper.ResourceStatus;

/**
 * ResourceStatus.LoadStatus 到 switch 分支序号的映射表
 */
public final class LoadStateSwitchMapAlt {
    public static final int[] LOAD_STATE_MAP = new int[ResourceStatus.LoadStatus.values().length];
    public static final int[] SECOND_LOAD_STATE_MAP;
    public static final int[] SUCCESS_MAP;

    static {
        LOAD_STATE_MAP[ResourceStatus.LoadStatus.LOADING.ordinal()] = 1;
        LOAD_STATE_MAP[ResourceStatus.LoadStatus.FAILED.ordinal()] = 2;
        LOAD_STATE_MAP[ResourceStatus.LoadStatus.SUCCESS.ordinal()] = 3;
        // Holds exactly the same numbers as LOAD_STATE_MAP; each table is filled separately.
        SECOND_LOAD_STATE_MAP = new int[ResourceStatus.LoadStatus.values().length];
        SECOND_LOAD_STATE_MAP[ResourceStatus.LoadStatus.LOADING.ordinal()] = 1;
        SECOND_LOAD_STATE_MAP[ResourceStatus.LoadStatus.FAILED.ordinal()] = 2;
        SECOND_LOAD_STATE_MAP[ResourceStatus.LoadStatus.SUCCESS.ordinal()] = 3;
        SUCCESS_MAP = new int[ResourceStatus.LoadStatus.values().length];
        SUCCESS_MAP[ResourceStatus.LoadStatus.SUCCESS.ordinal()] = 1;
    }


}

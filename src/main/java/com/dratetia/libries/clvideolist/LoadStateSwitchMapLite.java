/*
 * Maps LoadStatus ordinals to branch numbers: LOADING 1, SUCCESS 2, FAILED 3; any other constant
 * reads 0.
 */
package com.dratetia.libries.clvideolist;

import com.dratetia.libries.clvideolist.helper.ResourceStatus;

/**
 * ResourceStatus.LoadStatus 到 switch 分支序号的映射表
 */
public final class LoadStateSwitchMapLite {
    public static final int[] LOAD_STATE_MAP = new int[ResourceStatus.LoadStatus.values().length];

    static {
        LOAD_STATE_MAP[ResourceStatus.LoadStatus.LOADING.ordinal()] = 1;
        LOAD_STATE_MAP[ResourceStatus.LoadStatus.SUCCESS.ordinal()] = 2;
        LOAD_STATE_MAP[ResourceStatus.LoadStatus.FAILED.ordinal()] = 3;
    }

}

/*
 * Lookup tables map each LoadResult.Status, by ordinal, to an int for switching: SUCCESS gives 1,
 * FAILED gives 2, and any other status gives 0. Both arrays hold the same values.
 */
package com.dratetia.libraries.clinfo.ui.detail.adapter;

import com.dratetia.libraries.clinfo.extra.state.LoadResult;

public final class StatusSwitchMap {
    public static final int[] STATUS_MAP = new int[LoadResult.Status.values().length];
    public static final int[] SECOND_STATUS_MAP;

    static {
        STATUS_MAP[LoadResult.Status.SUCCESS.ordinal()] = 1;
        STATUS_MAP[LoadResult.Status.FAILED.ordinal()] = 2;
        SECOND_STATUS_MAP = new int[LoadResult.Status.values().length];
        SECOND_STATUS_MAP[LoadResult.Status.SUCCESS.ordinal()] = 1;
        SECOND_STATUS_MAP[LoadResult.Status.FAILED.ordinal()] = 2;
    }
}

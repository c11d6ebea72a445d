/*
 * Two lookup tables that turn a UiState.Status ordinal into a case number (LOADING 1, FAILED 2,
 * SUCCESS 3) so a switch can branch on an int; any status not listed reads as 0.
 */
package com.dratetia.libraries.clcommunity.ui.detail.helper;

import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;

public final class MvvmStateSwitchMap {
    public static final int[] STATUS_MAP = new int[UiState.Status.values().length];
    public static final int[] SECOND_STATUS_MAP;

    static {
        STATUS_MAP[UiState.Status.LOADING.ordinal()] = 1;
        STATUS_MAP[UiState.Status.FAILED.ordinal()] = 2;
        STATUS_MAP[UiState.Status.SUCCESS.ordinal()] = 3;
        // SECOND_STATUS_MAP is built only after STATUS_MAP is filled, and its entries match
        // STATUS_MAP exactly.
        SECOND_STATUS_MAP = new int[UiState.Status.values().length];
        SECOND_STATUS_MAP[UiState.Status.LOADING.ordinal()] = 1;
        SECOND_STATUS_MAP[UiState.Status.FAILED.ordinal()] = 2;
        SECOND_STATUS_MAP[UiState.Status.SUCCESS.ordinal()] = 3;
    }
}

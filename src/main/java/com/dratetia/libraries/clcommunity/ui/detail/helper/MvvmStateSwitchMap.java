package com.dratetia.libraries.clcommunity.ui.detail.helper;

import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;

/**
 * Maps each status ordinal to a case number; the two tables hold identical values, and any status
 * not listed stays at 0.
 */
public final class MvvmStateSwitchMap {
    public static final int[] $SwitchMap$com$dratetia$libraries$clcommunity$extra$mvvm$MvvmStateData$Status = new int[UiState.Status.values().length];
    public static final int[] $SwitchMap$com$dratetia$libraries$clcommunity$extra$mvvm$MvvmStateData$Status$;

    static {
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$mvvm$MvvmStateData$Status[UiState.Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$mvvm$MvvmStateData$Status[UiState.Status.FAILED.ordinal()] = 2;
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$mvvm$MvvmStateData$Status[UiState.Status.SUCCESS.ordinal()] = 3;
        // Sized from values() at class load, so adding a status only needs a new entry here to
        // avoid falling through to 0.
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$mvvm$MvvmStateData$Status$ = new int[UiState.Status.values().length];
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$mvvm$MvvmStateData$Status$[UiState.Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$mvvm$MvvmStateData$Status$[UiState.Status.FAILED.ordinal()] = 2;
        $SwitchMap$com$dratetia$libraries$clcommunity$extra$mvvm$MvvmStateData$Status$[UiState.Status.SUCCESS.ordinal()] = 3;
    }
}

package com.dratetia.libries.clvideolist;

import com.dratetia.libries.clvideolist.helper.ResourceStatus;

/**
 * ResourceStatus.LoadStatus 到 switch 分支序号的映射表
 */
public final class LoadStateSwitchMapAlt {
    public static final int[] $SwitchMap$com$dratetia$libries$clvideolist$helper$LoadStateHelper$LoadState = new int[ResourceStatus.LoadStatus.values().length];
    public static final int[] $SwitchMap$com$dratetia$libries$clvideolist$helper$LoadStateHelper$LoadState$;
    public static final int[] $SwitchMap$com$dratetia$libries$clvideolist$helper$LoadStateHelper$LoadState$$;

    static {
        // Unset ordinals read 0, so any LoadState beyond these three falls to the default branch.
        $SwitchMap$com$dratetia$libries$clvideolist$helper$LoadStateHelper$LoadState[ResourceStatus.LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$com$dratetia$libries$clvideolist$helper$LoadStateHelper$LoadState[ResourceStatus.LoadStatus.FAILED.ordinal()] = 2;
        $SwitchMap$com$dratetia$libries$clvideolist$helper$LoadStateHelper$LoadState[ResourceStatus.LoadStatus.SUCCESS.ordinal()] = 3;
        // Same mapping as the first table, kept separate so each switch site has its own lookup.
        $SwitchMap$com$dratetia$libries$clvideolist$helper$LoadStateHelper$LoadState$ = new int[ResourceStatus.LoadStatus.values().length];
        $SwitchMap$com$dratetia$libries$clvideolist$helper$LoadStateHelper$LoadState$[ResourceStatus.LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$com$dratetia$libries$clvideolist$helper$LoadStateHelper$LoadState$[ResourceStatus.LoadStatus.FAILED.ordinal()] = 2;
        $SwitchMap$com$dratetia$libries$clvideolist$helper$LoadStateHelper$LoadState$[ResourceStatus.LoadStatus.SUCCESS.ordinal()] = 3;
        // Only SUCCESS maps to 1 here; LOADING and FAILED read 0 and fall to the default branch.
        $SwitchMap$com$dratetia$libries$clvideolist$helper$LoadStateHelper$LoadState$$ = new int[ResourceStatus.LoadStatus.values().length];
        $SwitchMap$com$dratetia$libries$clvideolist$helper$LoadStateHelper$LoadState$$[ResourceStatus.LoadStatus.SUCCESS.ordinal()] = 1;
    }


}

package com.dratetia.libries.clvideolist;

import com.dratetia.libries.clvideolist.helper.ResourceStatus;

/**
 * ResourceStatus.LoadStatus 到 switch 分支序号的映射表
 */
public final class LoadStateSwitchMap {
    /**
     * Indexed by LoadState ordinal; entries not set stay 0, which a switch on this table treats as
     * no matching case.
     */
    public static final int[] $SwitchMap$com$dratetia$libries$clvideolist$helper$LoadStateHelper$LoadState = new int[ResourceStatus.LoadStatus.values().length];
    /**
     * Second table maps only SUCCESS to 1; every other state reads 0 here.
     */
    public static final int[] $SwitchMap$com$dratetia$libries$clvideolist$helper$LoadStateHelper$LoadState$;

    static {
        // Case numbers must stay 1, 2, 3 in this order, because switches compiled against this
        // table jump by these values.
        $SwitchMap$com$dratetia$libries$clvideolist$helper$LoadStateHelper$LoadState[ResourceStatus.LoadStatus.LOADING.ordinal()] = 1;
        $SwitchMap$com$dratetia$libries$clvideolist$helper$LoadStateHelper$LoadState[ResourceStatus.LoadStatus.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$dratetia$libries$clvideolist$helper$LoadStateHelper$LoadState[ResourceStatus.LoadStatus.FAILED.ordinal()] = 3;
        $SwitchMap$com$dratetia$libries$clvideolist$helper$LoadStateHelper$LoadState$ = new int[ResourceStatus.LoadStatus.values().length];
        $SwitchMap$com$dratetia$libries$clvideolist$helper$LoadStateHelper$LoadState$[ResourceStatus.LoadStatus.SUCCESS.ordinal()] = 1;
    }
}

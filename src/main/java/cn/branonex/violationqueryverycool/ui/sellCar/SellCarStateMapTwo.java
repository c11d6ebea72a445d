package cn.branonex.violationqueryverycool.ui.sellCar;

import cn.branonex.violationqueryverycool.state.NetworkState;

// Ordinal lookup tables for switching over NetworkState.Status.
public final class SellCarStateMapTwo {
    /**
     * Maps each Status ordinal to a switch case number; ordinals left unset read 0.
     */
    public static final int[] $SwitchMap$cn$branonex$violationqueryverycool$network$NetworkState$Status = new int[NetworkState.Status.values().length];
    public static final int[] $SwitchMap$cn$branonex$violationqueryverycool$network$NetworkState$Status$;

    static {
        $SwitchMap$cn$branonex$violationqueryverycool$network$NetworkState$Status[NetworkState.Status.LOADING.ordinal()] = 1;
        $SwitchMap$cn$branonex$violationqueryverycool$network$NetworkState$Status[NetworkState.Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$cn$branonex$violationqueryverycool$network$NetworkState$Status[NetworkState.Status.FAILED.ordinal()] = 3;
        // The second table orders cases SUCCESS, FAILED, LOADING, unlike the first, so its case
        // numbers must not be mixed with those of the first table.
        $SwitchMap$cn$branonex$violationqueryverycool$network$NetworkState$Status$ = new int[NetworkState.Status.values().length];
        $SwitchMap$cn$branonex$violationqueryverycool$network$NetworkState$Status$[NetworkState.Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$cn$branonex$violationqueryverycool$network$NetworkState$Status$[NetworkState.Status.FAILED.ordinal()] = 2;
        $SwitchMap$cn$branonex$violationqueryverycool$network$NetworkState$Status$[NetworkState.Status.LOADING.ordinal()] = 3;
    }

}

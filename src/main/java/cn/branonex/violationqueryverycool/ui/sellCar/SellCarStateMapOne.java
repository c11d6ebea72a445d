package cn.branonex.violationqueryverycool.ui.sellCar;

import cn.branonex.violationqueryverycool.state.NetworkState;

// Ordinal lookup tables for switching over NetworkState.Status.
public final class SellCarStateMapOne {
    /**
     * Maps each Status ordinal to a switch case number so the switch keeps working when enum
     * constants move; unmapped ordinals stay 0.
     */
    public static final int[] $SwitchMap$cn$branonex$violationqueryverycool$network$NetworkState$Status = new int[NetworkState.Status.values().length];
    /**
     * Second table for another switch over the same enum; here it uses the same numbering as the
     * first.
     */
    public static final int[] $SwitchMap$cn$branonex$violationqueryverycool$network$NetworkState$Status$;

    static {
        $SwitchMap$cn$branonex$violationqueryverycool$network$NetworkState$Status[NetworkState.Status.LOADING.ordinal()] = 1;
        $SwitchMap$cn$branonex$violationqueryverycool$network$NetworkState$Status[NetworkState.Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$cn$branonex$violationqueryverycool$network$NetworkState$Status[NetworkState.Status.FAILED.ordinal()] = 3;
        // Sized from values() so every current ordinal is a valid index.
        $SwitchMap$cn$branonex$violationqueryverycool$network$NetworkState$Status$ = new int[NetworkState.Status.values().length];
        $SwitchMap$cn$branonex$violationqueryverycool$network$NetworkState$Status$[NetworkState.Status.LOADING.ordinal()] = 1;
        $SwitchMap$cn$branonex$violationqueryverycool$network$NetworkState$Status$[NetworkState.Status.SUCCESS.ordinal()] = 2;
        $SwitchMap$cn$branonex$violationqueryverycool$network$NetworkState$Status$[NetworkState.Status.FAILED.ordinal()] = 3;
    }


}

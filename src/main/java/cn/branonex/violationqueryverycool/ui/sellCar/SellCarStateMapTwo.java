/*
 * `STATUS_MAP` numbers LOADING 1, SUCCESS 2 and FAILED 3, while `SECOND_STATUS_MAP` uses its own
 * order. An ordinal left unassigned reads 0.
 */
package cn.branonex.violationqueryverycool.ui.sellCar;

import cn.branonex.violationqueryverycool.state.NetworkState;

// Ordinal lookup tables for switching over NetworkState.Status.
public final class SellCarStateMapTwo {
    public static final int[] STATUS_MAP = new int[NetworkState.Status.values().length];
    public static final int[] SECOND_STATUS_MAP;

    static {
        STATUS_MAP[NetworkState.Status.LOADING.ordinal()] = 1;
        STATUS_MAP[NetworkState.Status.SUCCESS.ordinal()] = 2;
        STATUS_MAP[NetworkState.Status.FAILED.ordinal()] = 3;
        SECOND_STATUS_MAP = new int[NetworkState.Status.values().length];
        // In this second table, SUCCESS gets 1, FAILED 2 and LOADING 3, so a switch using this
        // table must match these numbers rather than those of `STATUS_MAP`.
        SECOND_STATUS_MAP[NetworkState.Status.SUCCESS.ordinal()] = 1;
        SECOND_STATUS_MAP[NetworkState.Status.FAILED.ordinal()] = 2;
        SECOND_STATUS_MAP[NetworkState.Status.LOADING.ordinal()] = 3;
    }

}

/*
 * Turns each `NetworkState.Status` ordinal into a case number from 1 to 3, and both tables here
 * use the same numbering: LOADING 1, SUCCESS 2, FAILED 3. Any other constant in the enum keeps the
 * default 0.
 */
package cn.branonex.violationqueryverycool.ui.sellCar;

import cn.branonex.violationqueryverycool.state.NetworkState;

// Ordinal lookup tables for switching over NetworkState.Status.
public final class SellCarStateMapOne {
    public static final int[] STATUS_MAP = new int[NetworkState.Status.values().length];
    public static final int[] SECOND_STATUS_MAP;

    static {
        STATUS_MAP[NetworkState.Status.LOADING.ordinal()] = 1;
        STATUS_MAP[NetworkState.Status.SUCCESS.ordinal()] = 2;
        STATUS_MAP[NetworkState.Status.FAILED.ordinal()] = 3;
        // Sized from `values().length` when the class is loaded, so each ordinal in the enum has a
        // slot.
        SECOND_STATUS_MAP = new int[NetworkState.Status.values().length];
        SECOND_STATUS_MAP[NetworkState.Status.LOADING.ordinal()] = 1;
        SECOND_STATUS_MAP[NetworkState.Status.SUCCESS.ordinal()] = 2;
        SECOND_STATUS_MAP[NetworkState.Status.FAILED.ordinal()] = 3;
    }


}

/*
 * Holds three lookup tables, each indexed by CarNumberType ordinal, that turn a number-plate type
 * into a small integer code; all are filled once in the static initializer.
 */
package com.dratetia.module.garage.ui.widget;

import com.dratetia.module.garage.model.CarNumberType;

public final class CarNumberTypeSwitchMap {
    /**
     * Sized to the enum's constant count so every constant has a slot; any slot not assigned below
     * reads 0.
     */
    public static final int[] NUMBER_TYPE_MAP = new int[CarNumberType.values().length];
    public static final int[] SECOND_NUMBER_TYPE_MAP;
    public static final int[] THIRD_NUMBER_TYPE_MAP;

    static {
        NUMBER_TYPE_MAP[CarNumberType.Small.ordinal()] = 1;
        NUMBER_TYPE_MAP[CarNumberType.Large.ordinal()] = 2;
        NUMBER_TYPE_MAP[CarNumberType.Training.ordinal()] = 3;
        NUMBER_TYPE_MAP[CarNumberType.HongKong.ordinal()] = 4;
        NUMBER_TYPE_MAP[CarNumberType.Macao.ordinal()] = 5;
        SECOND_NUMBER_TYPE_MAP = new int[CarNumberType.values().length];
        // Only Macao, HongKong and Training get codes here, so Small and Large read 0.
        SECOND_NUMBER_TYPE_MAP[CarNumberType.Macao.ordinal()] = 1;
        SECOND_NUMBER_TYPE_MAP[CarNumberType.HongKong.ordinal()] = 2;
        SECOND_NUMBER_TYPE_MAP[CarNumberType.Training.ordinal()] = 3;
        THIRD_NUMBER_TYPE_MAP = new int[CarNumberType.values().length];
        // Uses the same five types as NUMBER_TYPE_MAP in a different order (HongKong is 3 here, 4
        // there), so the tables are not interchangeable.
        THIRD_NUMBER_TYPE_MAP[CarNumberType.Small.ordinal()] = 1;
        THIRD_NUMBER_TYPE_MAP[CarNumberType.Large.ordinal()] = 2;
        THIRD_NUMBER_TYPE_MAP[CarNumberType.HongKong.ordinal()] = 3;
        THIRD_NUMBER_TYPE_MAP[CarNumberType.Macao.ordinal()] = 4;
        THIRD_NUMBER_TYPE_MAP[CarNumberType.Training.ordinal()] = 5;
    }
}

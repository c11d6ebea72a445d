package com.dratetia.module.garage.ui.widget;

import com.dratetia.module.garage.model.CarNumberType;

/**
 * Each array is indexed by CarNumberType ordinal and holds a case label starting at 1; a type left
 * out stays 0, which matches no case.
 */
public final class CarNumberTypeSwitchMap {
    /**
     * Sized from values().length, so a constant added to the enum still fits; it maps to 0 until
     * given a label here.
     */
    public static final int[] $SwitchMap$com$dratetia$module$garage$model$CarNumberType = new int[CarNumberType.values().length];
    public static final int[] $SwitchMap$com$dratetia$module$garage$model$CarNumberType$;
    public static final int[] $SwitchMap$com$dratetia$module$garage$model$CarNumberType$$;

    static {
        // Labels in this table run Small=1 to Macao=5; the order of labels differs in each table,
        // so they must not be swapped between tables.
        $SwitchMap$com$dratetia$module$garage$model$CarNumberType[CarNumberType.Small.ordinal()] = 1;
        $SwitchMap$com$dratetia$module$garage$model$CarNumberType[CarNumberType.Large.ordinal()] = 2;
        $SwitchMap$com$dratetia$module$garage$model$CarNumberType[CarNumberType.Training.ordinal()] = 3;
        $SwitchMap$com$dratetia$module$garage$model$CarNumberType[CarNumberType.HongKong.ordinal()] = 4;
        $SwitchMap$com$dratetia$module$garage$model$CarNumberType[CarNumberType.Macao.ordinal()] = 5;
        // Only Macao, HongKong and Training get labels here; Small and Large read 0.
        $SwitchMap$com$dratetia$module$garage$model$CarNumberType$ = new int[CarNumberType.values().length];
        $SwitchMap$com$dratetia$module$garage$model$CarNumberType$[CarNumberType.Macao.ordinal()] = 1;
        $SwitchMap$com$dratetia$module$garage$model$CarNumberType$[CarNumberType.HongKong.ordinal()] = 2;
        $SwitchMap$com$dratetia$module$garage$model$CarNumberType$[CarNumberType.Training.ordinal()] = 3;
        // Covers all five types, with Training last at 5.
        $SwitchMap$com$dratetia$module$garage$model$CarNumberType$$ = new int[CarNumberType.values().length];
        $SwitchMap$com$dratetia$module$garage$model$CarNumberType$$[CarNumberType.Small.ordinal()] = 1;
        $SwitchMap$com$dratetia$module$garage$model$CarNumberType$$[CarNumberType.Large.ordinal()] = 2;
        $SwitchMap$com$dratetia$module$garage$model$CarNumberType$$[CarNumberType.HongKong.ordinal()] = 3;
        $SwitchMap$com$dratetia$module$garage$model$CarNumberType$$[CarNumberType.Macao.ordinal()] = 4;
        $SwitchMap$com$dratetia$module$garage$model$CarNumberType$$[CarNumberType.Training.ordinal()] = 5;
    }
}

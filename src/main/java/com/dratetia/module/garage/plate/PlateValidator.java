/*
 * Stateless singleton that checks a province and plate number pair.
 */
package com.dratetia.module.garage.plate;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PlateValidator {

    public static final PlateValidator instance;

    private PlateValidator() {
    }

    static {
        PlateValidator validator = new PlateValidator();
        instance = validator;
    }

    /**
     * 省份为“粤”且车牌号与 "Z" 匹配时返回 true
     */
    public final boolean isValidPlate(String province, String carNumber) {
        // The check is a case-sensitive prefix test: "粤" with "Z123" gives true, while "z123" or
        // another province gives false.
        return Intrinsics.areEqual(province, "粤") && StringsKt.startsWith(carNumber, "Z", false);
    }

}

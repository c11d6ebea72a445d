/*
 * License-plate categories, each holding a name and a code, plus a companion lookup from code to
 * category. The code field is mutable, and the lookup writes any unrecognised code into the shared
 * Unknown constant, so Unknown's code reflects the most recent unmatched lookup.
 */
package com.dratetia.module.garage.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum CarNumberType {
    /**
     * 小型汽车
     */
    Small("", "02"),

    /**
     * 大型汽车
     */
    Large("", "01"),

    /**
     * 驾校车辆
     */
    Training("", "16"),
    /**
     * 香港
     */
    HongKong("", "26"),

    /**
     * 澳门
     */
    Macao("", "27"),

    /**
     * 未知
     */
    Unknown("", "");

    public static final Companion Companion;

    /**
     * 车牌类型的名称
     */
    private final String typeName;

    /**
     * 车牌类型代码
     */
    private String code;

    CarNumberType(String typeName, String code) {
        this.typeName = typeName;
        this.code = code;
    }

    public final String getTypeName() {
        return this.typeName;
    }

    public final String getCode() {
        return this.code;
    }

    /**
     * Mutates the enum constant itself, so every holder of that constant sees the new code.
     */
    public final void setCode(String code) {
        Intrinsics.checkNotNullParameter(code, "<set-?>");
        this.code = code;
    }

    static {
        Companion = new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Tests Small, Large, Training, HongKong and Macao in that order; e.g. "26" returns
         * HongKong, while "99" returns Unknown with its code now set to "99" until the next
         * unmatched call overwrites it.
         */
        public final CarNumberType getByType(String code) {
            CarNumberType type;
            if (Intrinsics.areEqual(code, Small.getCode())) {
                type = Small;
            } else if (Intrinsics.areEqual(code, Large.getCode())) {
                type = Large;
            } else if (Intrinsics.areEqual(code, Training.getCode())) {
                type = Training;
            } else if (Intrinsics.areEqual(code, HongKong.getCode())) {
                type = HongKong;
            } else if (Intrinsics.areEqual(code, Macao.getCode())) {
                type = Macao;
            } else {
                type = Unknown;
                // Null is swapped for a non-null value first because setCode's non-null check
                // would otherwise throw.
                if (code == null) {
                    code = "";
                }

                type.setCode(code);
            }

            return type;
        }
    }
}

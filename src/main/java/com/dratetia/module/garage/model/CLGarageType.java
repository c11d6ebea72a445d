/*
 * Garage categories, each tied to a string type, plus a companion lookup that maps a string back
 * to a category, with unmatched strings falling back to Default.
 */
package com.dratetia.module.garage.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum CLGarageType {
    /**
     * 默认类型
     */
    Default("garage"),
    /**
     * 保养
     */
    Maintenance(""),

    /**
     * 查违章
     */
    QueryViolation("chaweizhang");

    public static final Companion Companion = new Companion(null);

    /**
     * 类型对应的字符串值
     */
    private final String type;

    CLGarageType(String type) {
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }

    public static final CLGarageType findByType(String type) {
        return Companion.findByType(type);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Compares only against the Default and Maintenance strings, so QueryViolation's own value
         * "chaweizhang" also comes back as Default; a null argument throws at the parameter check
         * instead of defaulting.
         */
        public final CLGarageType findByType(String type) {
            Intrinsics.checkNotNullParameter(type, "type");
            if (Intrinsics.areEqual(type, Default.getType())) {
                return Default;
            } else if (Intrinsics.areEqual(type, Maintenance.getType())) {
                return Maintenance;
            } else {
                // 只识别以上两种类别，其余按默认处理
                return Default;
            }
        }
    }
}

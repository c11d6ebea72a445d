/*
 * Immutable wrapper: has_order is final, set only by the constructor, and read through
 * getHas_order.
 */
package com.dratetia.module.carservice.bean;

public final class HasOrderResult {

    private final int has_order;

    public HasOrderResult(final int has_order) {
        this.has_order = has_order;
    }

    /**
     * 是否有订单, 0 无, 1有
     */
    public final int getHas_order() {
        return has_order;
    }
}

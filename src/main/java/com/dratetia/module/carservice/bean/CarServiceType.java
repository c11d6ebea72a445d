/*
 * Car-service kinds, each paired with a fixed int code from getValue; the codes run from 20 to 27,
 * with 25 unused.
 */
package com.dratetia.module.carservice.bean;

public enum CarServiceType {
    HANDLE_YEARLY_INSPECTION(20),
    REMOTE_YEARLY_INSPECTION(21),
    SUBSCRIBE_INSPECTION(22),
    VIOLATION_PAY(23),
    OIL_CARD_TOP_UP(24),
    TICKET_PAY(26),
    TELEPHONE_TOP_UP(27),

    ;

    private int value;

    CarServiceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

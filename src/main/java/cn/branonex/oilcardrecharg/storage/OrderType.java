/*
 * Maps each order kind to a fixed integer code.
 */
package cn.branonex.oilcardrecharg.storage;

/**
 * 订单类型
 */

public enum  OrderType {
    HANDLE_YEARLY_INSPECTION(20),
    REMOTE_YEARLY_INSPECTION(21),
    SUBSCRIBE_INSPECTION(22),
    VIOLATION_PAY(23),
    OIL_CARD_TOP_UP(24),
    /**
     * The codes skip 25, so they cannot be derived from ordinal(); use getCode instead.
     */
    TICKET_PAY(26),
    TELEPHONE_TOP_UP(27);

    private int code;
    OrderType(int code) {
        this.code = code;
    }
    public int getCode() {
        return this.code;
    }
}

package cn.branonex.clbussinesscommon.model.coupon;

/**
 * 紧急程度
 */
public enum UrgencyLevel {
    // 不加急
    NONE,
    // 加急
    URGENT
}

package cn.branonex.violationqueryverycool.model.payment;

/**
 * The user's current membership type, as Member/Info answers it; no caller reads its fields.
 */
public class MemberInfo {
}

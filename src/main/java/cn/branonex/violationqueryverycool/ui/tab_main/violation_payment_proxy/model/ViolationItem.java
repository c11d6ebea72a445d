/*
 * Holds one BisViolation set at construction and returned by getViolation, with no selection flag,
 * unlike CheckedViolation.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model;

import cn.branonex.violationqueryverycool.model.main.BisViolation;

public class ViolationItem {

    private BisViolation violation;

    public ViolationItem(BisViolation violation) {
        this.violation = violation;
    }

    public BisViolation getViolation() {
        return violation;
    }
}

/*
 * Holds one BisViolation fixed at construction; the field is private with no setter, so only the
 * constructor assigns it.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model;

import cn.branonex.violationqueryverycool.model.main.BisViolation;

public class ViolationWrapper {

    private BisViolation violation;

    public ViolationWrapper(BisViolation violation) {
        this.violation = violation;
    }

    public BisViolation getViolation() {
        return violation;
    }
}

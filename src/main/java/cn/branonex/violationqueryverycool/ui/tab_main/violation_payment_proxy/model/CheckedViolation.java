/*
 * Pairs a violation with a mutable selection flag that ViolationPaymentAdapter reads while binding
 * and changes on clicks.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model;

import cn.branonex.violationqueryverycool.model.main.BisViolation;

public class CheckedViolation {

    /**
     * Defaults to false, so a new item starts unselected.
     */
    private boolean checked;

    private BisViolation violation;

    public CheckedViolation(BisViolation violation) {
        this.violation = violation;
    }

    public BisViolation getViolation() {
        return violation;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

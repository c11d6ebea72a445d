package cn.branonex.violationqueryverycool.model.main.ScoreModels;

import cn.branonex.violationqueryverycool.model.main.BisViolation;

/**
 * One record of a driving licence's points: a violation (its time, what, fine, points, payment
 * state and overdue fine) with the place it happened and its ticket number (jdsbh).
 */
public class LicenseItem extends BisViolation {
    private String address;
    private String jdsbh;

    public String getAddress() {
        return address;
    }

    public String getJdsbh() {
        return jdsbh;
    }
}

/*
 * Groups a list of BisViolation objects with summary values: two flags, needRefresh122 and canPay,
 * a float money total and an int point total. Nothing here computes the totals from the list; they
 * are whatever the setters were given. A fresh instance holds a null list, false flags and zero
 * totals.
 */
package cn.branonex.violationqueryverycool.model.main;

import java.util.List;

public class ViolationListResult {

    private List<BisViolation> violations;
    private boolean needRefresh122;
    private boolean canPay;
    private float totalMoney;
    private int totalPoint;

    public List<BisViolation> getViolations() {
        return violations;
    }

    public void setViolations(List<BisViolation> violations) {
        this.violations = violations;
    }

    public boolean isNeedRefresh122() {
        return needRefresh122;
    }

    public void setNeedRefresh122(boolean needRefresh122) {
        this.needRefresh122 = needRefresh122;
    }

    public boolean isCanPay() {
        return canPay;
    }

    public void setCanPay(boolean canPay) {
        this.canPay = canPay;
    }

    public float getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(float totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }
}

/*
 * Mutable bean of three separate strings, each with its own getter and setter; all three start
 * null, and nothing in the class ties their values together.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model;

public class TripleStringItem {

    private String first;
    private String second;
    private String third;

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}

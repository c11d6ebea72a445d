/*
 * Holds two strings exposed only through getters; the class declares no setters.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model;

public class StringPairItem {

    private String first;
    private String second;

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}

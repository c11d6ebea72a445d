/*
 * Mutable bean pairing a name with an integer count; the count starts at zero and the name at null
 * until set.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model;

public class NameCountItem {

    private String name;

    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

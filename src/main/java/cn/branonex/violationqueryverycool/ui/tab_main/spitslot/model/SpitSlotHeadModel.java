/*
 * Holds the single count that HeadSpitSlotProvider shows in its header row. The count defaults to
 * zero.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.spitslot.model;

public class SpitSlotHeadModel {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

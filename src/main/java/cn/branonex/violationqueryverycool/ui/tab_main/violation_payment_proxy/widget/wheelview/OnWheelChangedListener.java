package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.widget.wheelview;

/**
 * Gets both the old and new value, so a listener can compare the previous and the new selection.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

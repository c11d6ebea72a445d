package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.widget.wheelview;

/**
 * Reports the clicked item by its index in the wheel.
 */
public interface OnWheelClickListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view whose state has changed
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}

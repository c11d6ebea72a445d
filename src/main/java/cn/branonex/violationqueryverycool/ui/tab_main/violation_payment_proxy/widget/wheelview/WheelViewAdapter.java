package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.widget.wheelview;

/**
 * The items a wheel shows.
 */
public interface WheelViewAdapter {
    /** The number of items of the wheel. */
    int getItemsCount();
}

package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.widget.wheelview;

/**
 * A listener can hold back work done on every change until scrolling has finished.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}

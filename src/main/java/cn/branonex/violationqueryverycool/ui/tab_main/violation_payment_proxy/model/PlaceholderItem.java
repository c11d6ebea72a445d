package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model;

/**
 * Data-free marker item; only its type carries meaning in a list.
 */
public class PlaceholderItem {
    public PlaceholderItem() {
    }
}

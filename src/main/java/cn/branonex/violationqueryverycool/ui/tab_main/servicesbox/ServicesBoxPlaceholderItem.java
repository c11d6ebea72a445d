/*
 * Empty class that MoreServicesAdapter uses as the binder key for in-edit service models.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

public final class ServicesBoxPlaceholderItem {
    public ServicesBoxPlaceholderItem() {
    }
}

/*
 * Adds nothing to ServiceItem; its constructor passes its txt argument on as the title.
 */
package cn.branonex.violationqueryverycool.model.main.service;

public final class ServiceBasicItem extends ServiceItem {
    public ServiceBasicItem(String type, String txt, String orderFrom) {
        super(type, txt, orderFrom);
    }
}

/*
 * Mutable bean grouping a title with a list of FillDataItemModel entries; both are null until
 * their setters run, and getItems returns the stored list itself.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model;

import cn.branonex.violationqueryverycool.model.main.FillDataItemModel;

import java.util.List;

public class FillDataGroup {
    private String title;
    private List<FillDataItemModel> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<FillDataItemModel> getItems() {
        return items;
    }

    public void setItems(List<FillDataItemModel> items) {
        this.items = items;
    }
}

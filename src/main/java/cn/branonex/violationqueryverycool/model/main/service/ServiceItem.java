/*
 * Base for service entries: type, title and orderFrom are fixed at construction and read through
 * final getters, so subclasses can add fields but cannot change how these three are returned.
 */
package cn.branonex.violationqueryverycool.model.main.service;

import com.google.gson.annotations.JsonAdapter;

/**
 * Gson reads and writes this class through the named adapter instead of mapping its fields by
 * reflection.
 */
@JsonAdapter(HomeServiceOwnerServiceCategoryJsonAdapter.class)
public class ServiceItem {
    private final String type;
    private final String title;
    private final String orderFrom;


    public ServiceItem(String type, String title, String orderFrom) {
        this.type = type;
        this.title = title;
        this.orderFrom = orderFrom;

    }


    public final String getType() {
        return this.type;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getOrderFrom() {
        return this.orderFrom;
    }
}

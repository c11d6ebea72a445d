package com.dratetia.module.carservice.bean;

/**
 * An express company that papers can be posted with; the list shows its name.
 */
public class CLCSExpressCompany {
    public String id;
    private String name;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}

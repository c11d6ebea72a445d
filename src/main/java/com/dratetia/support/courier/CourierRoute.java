package com.dratetia.support.courier;

/** One page of a module: its page name, its activity's class name and its module's name. */
public final class CourierRoute {

    private final String pageName;
    private final String className;
    private final String moduleName;

    public CourierRoute(String pageName, String className, String moduleName) {
        this.pageName = pageName;
        this.className = className;
        this.moduleName = moduleName;
    }

    public String getPageName() {
        return pageName;
    }

    public String getClassName() {
        return className;
    }

    public String getModuleName() {
        return moduleName;
    }
}

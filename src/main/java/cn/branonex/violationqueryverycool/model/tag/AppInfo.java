/*
 * Pair of an app name and a package name, both set in the constructor and publicly mutable.
 */
package cn.branonex.violationqueryverycool.model.tag;

public class AppInfo {

    public String appName;
    public String packageName;

    public AppInfo(String appName, String packageName) {
        this.appName = appName;
        this.packageName = packageName;
    }
}

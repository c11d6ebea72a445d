/*
 * Mutable holder for a title, an optional Point size and two int values set through setters; both
 * constructors fill notVip from the saved VIP state.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter.models;

import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;

public class ServiceConfigModel {
    public Point size;
    public String title;
    public boolean notVip;
    private int firstValue = 0;
    private int secondValue = 0;

    public ServiceConfigModel() {
        // Read once here with the application context, so a later VIP change does not update
        // instances already built.
        notVip = !UserInfoPrefs.isVIP(CustomApplication.getAppContext());
    }

    public ServiceConfigModel(String title) {
        this.title = title;
        notVip = !UserInfoPrefs.isVIP(CustomApplication.getAppContext());
    }

    public void setFirstValue(int firstValue) {
        this.firstValue = firstValue;
    }

    public void setSecondValue(int secondValue) {
        this.secondValue = secondValue;
    }

    public static class Point {
        public Point(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public int x;
        public int y;
    }
}

/*
 * Holds the Application given at construction so subclasses can reach it through getApplication
 * without keeping their own reference.
 */
package cn.branonex.violationqueryverycool.state;

import android.app.Application;

public abstract class AppViewModel
extends ViewModelBase {

    private final Application application;

    public AppViewModel(Application application) {
        this.application = application;
    }

    protected final Application getApplication() {
        return this.application;
    }
}

/*
 * Abstract view model base that rejects a null Application at construction and keeps it in a
 * private field.
 */
package cn.branonex.baojia.viewmodel.application;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

public abstract class AppViewModelBase extends ViewModelBase {

    public AppViewModelBase(Application app) {
        super();
        Intrinsics.checkNotNullParameter(app, "app");
        this.application = app;
    }

    private final Application application;
}

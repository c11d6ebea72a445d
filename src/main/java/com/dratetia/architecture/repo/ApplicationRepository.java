/*
 * Repository that keeps the Application it was built with and returns it cast to the subclass the
 * caller asks for.
 */
package com.dratetia.architecture.repo;

import android.app.Application;

public class ApplicationRepository extends Repository {
    private Application application;

    public ApplicationRepository(Application application) {
        this.application = application;
    }

    public <T extends Application> T getApplication() {
        return (T) application;
    }
}

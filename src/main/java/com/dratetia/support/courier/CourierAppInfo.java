/*
 * Holds app-wide values that CourierManager.init fills at startup and that module servers read
 * back through CourierManager.getAppInfo. Each setter keeps the first non-null value it receives;
 * later calls leave it unchanged and log a warning. The getters for context, application, name and
 * package log an error and return null until their value is set, so reading before init gives null
 * rather than an exception. getToken asks AccountManager for the token on every call, using the
 * stored context.
 */
package com.dratetia.support.courier;

import android.app.Application;
import android.content.Context;

import cn.branonex.common.account.user.AccountManager;

public final class CourierAppInfo {
    private Context appContext = null;
    private Application application = null;
    private String appName = null;
    private String packageName = null;
    /**
     * Zero doubles as unset, so setAppVersion keeps accepting values until a nonzero one arrives.
     */
    private int appVersion = 0;

    public Context getAppContext() {
        if (this.appContext != null) {
            return this.appContext;
        } else {
            CourierLog.error("please set appContext before get it!");
            return null;
        }
    }

    /** The modules' servers' name for getAppContext. */
    public Context getContext() {
        return getAppContext();
    }

    /** The signed-in account's access token, empty when signed out. */
    public String getToken() {
        // Before CourierManager.init has run, getAppContext returns null, and AccountManager
        // receives that null.
        return AccountManager.getToken(getAppContext());
    }

    public String getAccessToken() {
        return getToken();
    }

    /**
     * Package-private, so only code in this package sets it; a null argument leaves the field open
     * for a later call.
     */
    void setAppContext(Context appContext) {
        if (this.appContext == null) {
            this.appContext = appContext;
        } else {
            CourierLog.warn("appContext has been set before, ignore.");
        }
    }

    public Application getApplication() {
        if (this.application != null) {
            return this.application;
        } else {
            CourierLog.error("please set application before get it!");
            return null;
        }
    }

    public void setApplication(Application application) {
        if (this.application == null) {
            this.application = application;
        } else {
            CourierLog.warn("application has been set before, ignore.");
        }
    }

    public String getAppName() {
        if (this.appName != null) {
            return this.appName;
        } else {
            CourierLog.error("please set appName before get it!");
            return null;
        }
    }

    /** The app's identity (the manifest's application_identity), as the modules' servers name it. */
    public String getClientId() {
        return getAppName();
    }

    /**
     * getAppIdentity passes an empty string when the metadata lacks the key, and that empty string
     * counts as set.
     */
    void setAppName(String appName) {
        if (this.appName == null) {
            this.appName = appName;
        } else {
            CourierLog.warn("appName has been set before, ignore.");
        }
    }

    public String getPackageName() {
        if (this.packageName != null) {
            return this.packageName;
        } else {
            CourierLog.error("please set packageName before get it!");
            return null;
        }
    }

    void setPackageName(String packageName) {
        if (this.packageName == null) {
            this.packageName = packageName;
        } else {
            CourierLog.warn("packageName has been set before, ignore.");
        }
    }

    void setAppVersion(int appVersion) {
        if (this.appVersion == 0) {
            this.appVersion = appVersion;
        } else {
            CourierLog.warn("appVersion has been set before, ignore.");
        }
    }
}

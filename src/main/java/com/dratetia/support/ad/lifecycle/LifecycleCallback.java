/*
 * One no-argument hook per lifecycle event, called by LifecycleBinder's observer.
 */
package com.dratetia.support.ad.lifecycle;

public interface LifecycleCallback {

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onAny();

}

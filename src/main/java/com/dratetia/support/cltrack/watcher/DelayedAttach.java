/*
 * A root-view watcher that attaches click trackers tagged with the page name and title given at
 * construction, in place of the general trackers. It reuses RootViewWatcher's layout and scroll
 * listeners and its background scheduling, and changes only the attach step.
 */
package com.dratetia.support.cltrack.watcher;

import android.content.Context;
import android.view.View;

import com.dratetia.support.cltrack.exception.TrackException;
import com.dratetia.support.cltrack.listener.SensorsDataPrivate;
import com.tencent.bugly.crashreport.CrashReport;

public class DelayedAttach extends RootViewWatcher {

    /**
     * Fixed at construction and passed unchanged to every attach.
     */
    private String pageName;
    private String pageTitle;

    public DelayedAttach(String pageName, String pageTitle) {
        this.pageName = pageName;
        this.pageTitle = pageTitle;
    }

    /**
     * Runs on the AsyncExecutor thread with a consistent copy of context and rootView; both may
     * already be null if unwatch ran first.
     */
    @Override
    protected void attachRootView() {
        Context currentContext;
        View currentRootView;
        synchronized (this) {
            currentContext = context;
            currentRootView = rootView;
        }
        try {
            // Any exception is caught so a failed attach does not propagate out of the executor
            // task. The failure is printed and posted as a TrackException with its cause.
            SensorsDataPrivate.attachClickTrackers(currentContext, currentRootView, pageName, pageTitle);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(new TrackException("attach rootView failed", e));
        }
    }

}

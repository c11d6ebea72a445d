/*
 * Watches an activity's content view, or a chosen view, for layout passes and scroll changes, and
 * on each one queues an attach of tracking listeners on the single AsyncExecutor thread. watch and
 * watchView bind the context and root view under the object lock and add the listeners. unwatch
 * and unwatchView clear the binding only if it still belongs to that activity, and remove the
 * listeners. The background attach copies both fields under the same lock, so it sees them as
 * written together, or as nulls. Subclasses change only attachRootView.
 */
package com.dratetia.support.cltrack.watcher;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dratetia.support.cltrack.AsyncExecutor;
import com.dratetia.support.cltrack.exception.TrackException;
import com.dratetia.support.cltrack.listener.SensorsDataPrivate;
import com.tencent.bugly.crashreport.CrashReport;

public class RootViewWatcher {

    /**
     * Written only inside synchronized methods, because the executor thread reads them through
     * attachRootView.
     */
    Context context;
    View rootView;

    /**
     * A single reused runnable, resubmitted on each layout or scroll event, so a busy screen
     * queues many attaches.
     */
    private Runnable attachRunnable = new Runnable() {
        @Override
        public void run() {
            attachRootView();
        }
    };

    /**
     * Held in fields so the same listener instances can later be removed in unwatch and
     * unwatchView.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            scheduleAttach();
        }
    };

    private ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            scheduleAttach();
        }
    };

    private synchronized void bindActivity(Activity activity) {
        this.context = activity;
        this.rootView = SensorsDataPrivate.getContentView(activity);
    }

    private synchronized void bindActivityView(Activity activity, View view) {
        this.context = activity;
        this.rootView = view;
    }

    public void watch(Activity activity) {
        bindActivity(activity);
        // Relies on bindActivity having just set rootView.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        rootView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    public void unwatch(Activity activity) {
        unbindActivity(activity);
        // The content view is looked up again rather than read from rootView, which unbindActivity
        // may have just cleared.
        View view = SensorsDataPrivate.getContentView(activity);
        view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        view.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
    }

    public void watchView(Activity activity, View view) {
        bindActivityView(activity, view);
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        view.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    public void unwatchView(Activity activity, View view) {
        // The view argument, not the stored rootView, is used for removal, because the binding may
        // already be cleared.
        unbindActivity(activity);
        view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        view.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
    }

    private synchronized void unbindActivity(Activity activity) {
        // Clears only when the bound context is this activity. For example, if activity B is
        // watched before A's unwatch arrives, B's binding stays intact.
        if (context == activity) {
            context = null;
            rootView = null;
        }
    }

    private void scheduleAttach() {
        // Runs attachRootView on the shared single worker thread, so attaches run one at a time
        // and off the main thread.
        AsyncExecutor.execute(attachRunnable);
    }

    /**
     * Takes a consistent copy of context and rootView on the worker thread before attaching.
     */
    protected void attachRootView() {
        Context currentContext;
        View currentRootView;
        synchronized (this) {
            currentContext = context;
            currentRootView = rootView;
        }
        try {
            // The exception is caught so a failed attach is reported with its cause instead of
            // ending the task.
            SensorsDataPrivate.attachTrackers(currentContext, currentRootView);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(new TrackException("attach rootView failed", e));
        }
    }
}

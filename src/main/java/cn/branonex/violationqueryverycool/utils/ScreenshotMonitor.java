/*
 * Shows a screenshot dialog over whichever activity is in the foreground when the user takes a
 * screenshot. init creates one ScreenshotListenManager and registers lifecycle callbacks that
 * start it on the first activity creation. Each created activity adds its own screenshot callback.
 * Pause and resume track a foreground flag per activity, and destroy removes both the flag and the
 * callback. Activities are keyed by their string form.
 */
package cn.branonex.violationqueryverycool.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.branonex.violationqueryverycool.ui.tab_user.widget.ScreenshotDialog;

import java.util.HashMap;

public final class ScreenshotMonitor {
    /**
     * Screenshot callbacks keyed by activity string, added on create and removed on destroy.
     */
    private static final HashMap<String, ScreenshotListenManager.Callback> callbacks = new HashMap<>();
    /**
     * Ensures listening starts only once, on the first activity created after init.
     */
    private static boolean firstLaunch = true;
    /**
     * Foreground flag per activity key: true after resume, false after pause, removed on destroy.
     */
    private static final HashMap<String, Boolean> foregroundStates = new HashMap<>();
    public static final ScreenshotMonitor INSTANCE = new ScreenshotMonitor();
    private static ScreenshotListenManager listenManager;

    /**
     * These static accessors ignore their monitor argument and expose the shared static state.
     */
    public static final HashMap getCallbacks(ScreenshotMonitor monitor) {
        return callbacks;
    }

    public static final boolean isFirstLaunch(ScreenshotMonitor monitor) {
        return firstLaunch;
    }

    public static final ScreenshotListenManager getListenManager(ScreenshotMonitor monitor) {
        return listenManager;
    }

    public static final HashMap getForegroundStates(ScreenshotMonitor monitor) {
        return foregroundStates;
    }

    public static final void setFirstLaunch(ScreenshotMonitor monitor, boolean value) {
        firstLaunch = value;
    }

    private ScreenshotMonitor() {
    }

    /**
     * Listening starts at the first onActivityCreated after this registration, so activities
     * created before init get no callback.
     */
    public static final void init(Application application) {
        ScreenshotListenManager newInstance = ScreenshotListenManager.newInstance(application);
        listenManager = newInstance;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(final Activity activity, Bundle bundle) {
                if (activity != null) {
                    // 首个页面创建时开始监听截屏
                    if (ScreenshotMonitor.isFirstLaunch(ScreenshotMonitor.INSTANCE)) {
                        ScreenshotMonitor.getListenManager(ScreenshotMonitor.INSTANCE).startListen();
                        ScreenshotMonitor.setFirstLaunch(ScreenshotMonitor.INSTANCE, false);
                    }
                    // This string is the key shared by both maps; pause and resume use
                    // String.valueOf, which gives the same string for a non-null activity.
                    final String key = activity.toString();
                    HashMap map = ScreenshotMonitor.getCallbacks(ScreenshotMonitor.INSTANCE);
                    ScreenshotListenManager.Callback callback = ScreenshotMonitor.getListenManager(ScreenshotMonitor.INSTANCE)
                            .addCallback(new ScreenshotListenManager.Callback() {
                                @Override
                                public void onScreenshot(String path) {
                                    // 仅当该页面处于前台时弹出截图对话框
                                    if (Boolean.TRUE.equals(ScreenshotMonitor.getForegroundStates(ScreenshotMonitor.INSTANCE).get(key))) {
                                        new ScreenshotDialog(activity, path).show();
                                    }
                                }
                            });
                    map.put(key, callback);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                ScreenshotMonitor.getForegroundStates(ScreenshotMonitor.INSTANCE).put(String.valueOf(activity), false);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ScreenshotMonitor.getForegroundStates(ScreenshotMonitor.INSTANCE).put(String.valueOf(activity), true);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity != null) {
                    String key = activity.toString();
                    // Removes the map entry and unregisters the same callback object that
                    // addCallback returned, so a destroyed activity stops receiving screenshots.
                    ScreenshotMonitor.getListenManager(ScreenshotMonitor.INSTANCE)
                            .removeCallback((ScreenshotListenManager.Callback) ScreenshotMonitor.getCallbacks(ScreenshotMonitor.INSTANCE).remove(key));
                    ScreenshotMonitor.getForegroundStates(ScreenshotMonitor.INSTANCE).remove(key);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        });
    }
}

/*
 * Opens a URL in the Kepler SDK's in-app web page and reports the outcome to an optional integer
 * callback. openApp first checks its arguments and the Builder's settings. If the SDK is already
 * initialized it opens the page at once; otherwise it queues the request behind a single
 * asynchronous init. The static flags initialized and initializing, and the pendingInits list, are
 * shared by every instance and guarded by the lock on pendingInits. takePendingInits is the only
 * place an init ends. Status updates from the SDK are reposted to the main thread before they
 * become callback codes.
 */
package com.dratetia.kepler;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 京东联盟 sdk
 */
public final class KeplerSdkClient {

    /**
     * This is volatile so that the unlocked check in openApp sees a true value written under the
     * lock. The shown code only ever sets it to true.
     */
    private static volatile boolean initialized = false;

    /**
     * Guarded by pendingInits: whether an asynchronous SDK init is in progress.
     */
    private static boolean initializing = false;

    /**
     * Listeners of calls waiting for the SDK init in progress.
     */
    private static final List<AsyncInitListener> pendingInits = new ArrayList<>();

    public static final Companion Companion = new Companion(null);

    /**
     * The Builder itself is stored, not a copy, so setter calls made on it after build change what
     * openApp reads.
     */
    private final Builder config;

    /**
     * Posting through the main looper makes each SDK status callback run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private KeplerSdkClient(Builder config) {
        this.config = config;
    }

    public KeplerSdkClient(Builder config, DefaultConstructorMarker marker) {
        this(config);
    }

    /**
     * Some results are returned before the SDK is touched: -2 for a null context or a missing
     * application, -3 for a null or blank url, -5 for the app key and -6 for the secret. The
     * callback may be null, and every invoke call checks for that.
     */
    public final void openApp(final Context context, final String url, final Function1<? super Integer, Unit> callback) {
        if (context == null) {
            if (callback != null) {
                callback.invoke(-2);
            }
            return;
        }

        if (url == null || StringsKt.isBlank(url)) {
            if (callback != null) {
                callback.invoke(-3);
            }
            return;
        }

        if (this.config.getApplication() == null) {
            if (callback != null) {
                callback.invoke(-2);
            }
            return;
        }

        if (this.config.getAppKey() == null || StringsKt.isBlank(this.config.getAppKey())) {
            if (callback != null) {
                callback.invoke(-5);
            }
            return;
        }
        if (this.config.getKeySecret() == null || StringsKt.isBlank(this.config.getKeySecret())) {
            if (callback != null) {
                callback.invoke(-6);
            }
            return;
        }

        // Calls made before the first init finishes wait for that init instead of starting another.
        if (!initialized) {
            // When the queued init succeeds, this opens the page with the original arguments; when
            // it fails, it reports -1.
            AsyncInitListener waiter = new AsyncInitListener() {

                @Override
                public void onSuccess() {
                    openAppWebView(context, url, callback);
                }

                @Override
                public void onFailure() {
                    if (callback != null) {
                        callback.invoke(-1);
                    }
                }
            };
            boolean ready = false;
            boolean startInit = false;
            // initialized is checked again under the lock because another thread's init may have
            // finished since the unlocked check. Without this, the listener could be queued after
            // the final drain and never run. For example, if calls A and B both arrive before
            // init, A queues and starts init while B only queues, and on success both pages open.
            synchronized (pendingInits) {
                if (initialized) {
                    ready = true;
                } else {
                    pendingInits.add(waiter);
                    if (!initializing) {
                        initializing = true;
                        startInit = true;
                    }
                }
            }
            if (ready) {
                openAppWebView(context, url, callback);
            } else if (startInit) {
                // The init is started outside the lock, so other callers are not held while
                // asyncInitSdk is called.
                KeplerApiManager.asyncInitSdk(this.config.getApplication(), this.config.getAppKey(), this.config.getKeySecret(), new AsyncInitListener() {

                    @Override
                    public void onSuccess() {
                        for (AsyncInitListener l : takePendingInits(true)) {
                            l.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure() {
                        // On failure, initialized stays false and initializing is cleared, so the
                        // next openApp call starts a new init attempt.
                        for (AsyncInitListener l : takePendingInits(false)) {
                            l.onFailure();
                        }
                    }
                });
            }
        } else {
            openAppWebView(context, url, callback);
        }
    }

    /**
     * Under the lock, this records the outcome, clears initializing, copies the queue and empties
     * it. The listeners then run on the returned copy, outside the lock.
     */
    private static List<AsyncInitListener> takePendingInits(boolean success) {
        synchronized (pendingInits) {
            if (success) {
                initialized = true;
            }
            initializing = false;
            List<AsyncInitListener> waiting = new ArrayList<>(pendingInits);
            pendingInits.clear();
            return waiting;
        }
    }

    /**
     * The page opens with a default KeplerAttachParameter.
     */
    private void openAppWebView(Context context, String url, final Function1<? super Integer, Unit> callback) {
        final KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
        OpenAppAction openAppAction = new OpenAppAction() {
            @Override
            public void onStatus(final int status, String s) {
                // The status codes map to callback results as follows: 0 gives 1, 2 gives -9, 3
                // gives -7, 4 gives -8, 5 gives -4 and -1100 gives -10. Any other status invokes
                // nothing.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // map the Kepler status to the callback's result code
                        switch (status) {
                            case 5:
                                if (callback != null) {
                                    callback.invoke(-4);
                                }
                                break;
                            case 4:
                                if (callback != null) {
                                    callback.invoke(-8);
                                }
                                break;
                            case 3:
                                if (callback != null) {
                                    callback.invoke(-7);
                                }
                                break;
                            case 2:
                                if (callback != null) {
                                    callback.invoke(-9);
                                }
                                break;
                            case -1100:
                                if (callback != null) {
                                    callback.invoke(-10);
                                }
                                break;
                            case 0:
                                if (callback != null) {
                                    callback.invoke(1);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        };
        KeplerApiManager.getWebViewService().openAppWebViewPage(context, url, keplerAttachParameter, openAppAction);
    }

    /**
     * Each setter rejects null through Intrinsics and throws. Blank strings are accepted here;
     * openApp later reports them as -5 or -6. The application stays null only if setApplication is
     * never called.
     */
    public static final class Builder {

        private Application application;

        private String appKey;

        private String keySecret;

        public final Application getApplication() {
            return application;
        }

        public final String getAppKey() {
            return appKey;
        }

        public final String getKeySecret() {
            return keySecret;
        }

        /**
         * @param application app上下文
         */
        public final KeplerSdkClient.Builder setApplication(Application application) {
            Intrinsics.checkParameterIsNotNull(application, "application");
            this.application = application;
            return this;
        }

        /**
         * @param appKey 京东联盟应用的AppKey
         */
        public final KeplerSdkClient.Builder setAppKey(String appKey) {
            Intrinsics.checkParameterIsNotNull(appKey, "appKey");
            this.appKey = appKey;
            return this;
        }

        /**
         * @param keySecret 京东联盟应用的AppSecret
         */
        public final KeplerSdkClient.Builder setKeySecret(String keySecret) {
            Intrinsics.checkParameterIsNotNull(keySecret, "keySecret");
            this.keySecret = keySecret;
            return this;
        }

        /**
         * The new client keeps a reference to this Builder, not a copy of it.
         */
        public final KeplerSdkClient build() {
            return new KeplerSdkClient(this);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

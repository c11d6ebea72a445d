/*
 * Bridges an AndroidX lifecycle to a LifecycleCallback: one shared observer turns each lifecycle
 * event into the matching callback method. observe attaches that observer to an owner and
 * remembers the owner, detaching from a different earlier owner first. unobserve detaches from the
 * remembered owner. isAtLeast reads the remembered owner's current state.
 */
package com.dratetia.support.ad.lifecycle;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.dratetia.support.ad.utils.AdLogger;

import kotlin.jvm.internal.Intrinsics;

public final class LifecycleBinder {

    /**
     * Receives every translated event; it must be non-null when the binder is built.
     */
    private final LifecycleCallback callback;

    public LifecycleBinder(LifecycleCallback lifecycleCallback) {
        Intrinsics.checkParameterIsNotNull(lifecycleCallback, "lifecycleCallback");

        this.callback = lifecycleCallback;
    }

    /**
     * Owner last passed to observe; only observe assigns it, and both unobserve and isAtLeast read
     * it.
     */
    private LifecycleOwner owner;

    public final boolean isObserving() {
        return owner != null;
    }

    /**
     * Re-observing the same owner re-attaches the observer after unobserve; the lifecycle ignores
     * an observer it already holds, so it is never added twice to one lifecycle.
     */
    public final void observe(LifecycleOwner owner) {

        Intrinsics.checkParameterIsNotNull(owner, "owner");
        // A new owner makes the binder detach the observer from the old lifecycle first, so the
        // one shared observer never reports events from two owners.
        if (!Intrinsics.areEqual(this.owner, owner)) {
            unobserve();
            owner.getLifecycle().addObserver(observer);
            this.owner = owner;
        } else {
            owner.getLifecycle().addObserver(observer);
        }
    }

    public final void unobserve() {
        LifecycleOwner owner = this.owner;

        Lifecycle lifecycle;
        // With no owner stored yet, this does nothing.
        if (owner != null && (lifecycle = owner.getLifecycle()) != null) {
            lifecycle.removeObserver(observer);
        }

    }


    /**
     * Each event is logged before dispatch, then mapped one-to-one onto the callback method of the
     * same name, with ON_ANY going to onAny.
     */
    private final GenericLifecycleObserver observer = new GenericLifecycleObserver() {

        @Override
        public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
            AdLogger.logErrorDefault(AdLogger.INSTANCE, "lifecycle state: " + event.name(), null, 2, null);

            if (event != null) {
                switch (event) {
                    case ON_CREATE:
                        callback.onCreate();
                        break;
                    case ON_START:
                        callback.onStart();
                        break;
                    case ON_RESUME:
                        callback.onResume();
                        break;
                    case ON_PAUSE:
                        callback.onPause();
                        break;
                    case ON_STOP:
                        callback.onStop();
                        break;
                    case ON_DESTROY:
                        callback.onDestroy();
                        break;
                    case ON_ANY:
                        callback.onAny();
                        break;
                }
            }
        }
    };

    /**
     * Returns false when no owner is stored or it reports no state; for example, an owner in
     * RESUMED answers true for STARTED, while one in CREATED answers false.
     */
    public final boolean isAtLeast(Lifecycle.State state) {
        Intrinsics.checkParameterIsNotNull(state, "state");
        LifecycleOwner owner = this.owner;
        Lifecycle lifecycle;
        if (owner != null && (lifecycle = owner.getLifecycle()) != null) {
            Lifecycle.State currentState = lifecycle.getCurrentState();
            if (currentState != null) {
                return currentState.isAtLeast(state);
            }
        }

        return false;
    }



}

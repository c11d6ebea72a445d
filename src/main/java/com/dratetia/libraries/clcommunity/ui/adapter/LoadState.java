/*
 * A closed set of load states in which Idle and Loading each expose one shared instance. Both
 * subclasses reach the private constructor through the public marker constructor, passing null.
 */
package com.dratetia.libraries.clcommunity.ui.adapter;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class LoadState {

    public static final class Idle extends LoadState {

        public static final Idle instance = new Idle();

        private Idle() {
            super(null);
        }
    }

    public static final class Loading extends LoadState {

        public static final Loading instance = new Loading();

        private Loading() {
            super(null);
        }
    }

    private LoadState() {
    }

    public LoadState(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}

/*
 * Models events as a small family of LiveEvent subclasses: Text carries one string, while Idle and
 * Ended each have a single shared instance that callers can compare by identity.
 */
package com.dratetia.libraries.cllive.event;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class LiveEvent {
    private LiveEvent() {
    }

    public LiveEvent(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Text extends LiveEvent {
        private final String text;

        public Text(String text) {
            super(null);
            this.text = text;
        }

        public final String getText() {
            return text;
        }

        public Text(String text, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? null : text);
        }

        public Text() {
            // Mask 1 replaces the text with null, so getText returns null for an event built with
            // this constructor.
            this(null, 1, null);
        }
    }

    public static final class Idle extends LiveEvent {
        /**
         * The private constructor allows no other Idle objects, so this instance is the only one.
         */
        public static final Idle INSTANCE = new Idle();

        private Idle() {
            super(null);
        }
    }

    public static final class Ended extends LiveEvent {
        public static final Ended INSTANCE = new Ended();

        private Ended() {
            super(null);
        }
    }
}

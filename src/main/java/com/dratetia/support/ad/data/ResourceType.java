/*
 * Closed set of three resource types, each a singleton subclass carrying a fixed string code. The
 * private constructor keeps other classes from subclassing it, so comparing against the three
 * INSTANCE values covers every case.
 */
package com.dratetia.support.ad.data;

public abstract class ResourceType {
    private final String value;

    private ResourceType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public static final class Pending extends ResourceType {
        public static final Pending INSTANCE = new Pending();

        private Pending() {
            super("0");
        }
    }

    public static final class Offline extends ResourceType {
        public static final Offline INSTANCE = new Offline();

        private Offline() {
            super("1");
        }
    }

    public static final class Online extends ResourceType {
        public static final Online INSTANCE = new Online();

        private Online() {
            super("2");
        }
    }
}

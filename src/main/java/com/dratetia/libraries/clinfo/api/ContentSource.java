/*
 * Describes a content source as one of three kinds: Named, which carries a string, or the Deleted
 * and Unspecified singletons.
 */
package com.dratetia.libraries.clinfo.api;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ContentSource {

    private ContentSource() {
    }

    public ContentSource(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Named extends ContentSource {
        private final String value;

        public Named(String value) {
            super(null);
            this.value = value;
        }

        /**
         * When bit 1 of mask is set, the value argument is ignored and null is stored. The
         * no-argument constructor passes mask 1, so it always yields a null value.
         */
        public Named(String value, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? null : value);
        }

        public Named() {
            this(null, 1, null);
        }
    }

    public static final class Deleted extends ContentSource {
        public static final Deleted instance = new Deleted();

        private Deleted() {
            super(null);
        }
    }

    public static final class Unspecified extends ContentSource {
        public static final Unspecified instance = new Unspecified();

        private Unspecified() {
            super(null);
        }
    }
}

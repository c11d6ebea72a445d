package com.dratetia.libraries.clui.text.span;

import android.view.View;

/**
 * The click of a span, with the span's key (a user id, a link). Listeners implement onClick or
 * onSpanClick; the spans call onClick, which hands on to onSpanClick.
 */
public final class SpanClickEvents {

    private SpanClickEvents() {
    }

    public interface OnSpanClickListener {
        default void onClick(View view, String key) {
            onSpanClick(view, key);
        }

        default void onSpanClick(View view, String key) {
        }
    }

    /** The listener under its other names. */
    public interface SpanClickListener extends OnSpanClickListener {
    }

    public interface LinkSpan extends OnSpanClickListener {
    }
}

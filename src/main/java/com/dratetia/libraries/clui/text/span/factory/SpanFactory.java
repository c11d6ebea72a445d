/*
 * Declares factory methods that produce click, press and highlight listeners for spans.
 */
package com.dratetia.libraries.clui.text.span.factory;

public interface SpanFactory {
    SpanClickListener createClickListener();

    SpanClickListener createPressListener();

    SpanClickListener createHighlightListener();
}

package com.dratetia.libraries.clui.text.span.factory;

import com.dratetia.libraries.clui.text.span.SpanClickEvents;

/** The span click listener as the span factory names it. */
public interface SpanClickListener extends SpanClickEvents.OnSpanClickListener {
}

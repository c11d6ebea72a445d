package com.dratetia.libraries.clui.text.span.factory;

import com.dratetia.libraries.clui.text.span.SpanClickEvents;

/** The span click listener under the name some list rows use. */
public interface ClickListener extends SpanClickEvents.OnSpanClickListener {
}

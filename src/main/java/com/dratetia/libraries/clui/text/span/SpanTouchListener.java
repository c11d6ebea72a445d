/*
 * Touch callback that takes a motion event and its TextView and returns a boolean.
 */
package com.dratetia.libraries.clui.text.span;

import android.view.MotionEvent;
import android.widget.TextView;

public interface SpanTouchListener {
    boolean onTouch(MotionEvent event, TextView view);
}

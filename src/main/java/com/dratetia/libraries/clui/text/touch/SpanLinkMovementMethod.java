/*
 * Routes touches on a TextView to the SpanTouchListener span under the finger. It remembers the
 * span that received the down event: a matching up completes that press, and any other outcome
 * sends the span a synthesized cancel. A single lazily created instance holds this pressed span,
 * so every widget using it shares that state.
 */
package com.dratetia.libraries.clui.text.touch;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dratetia.libraries.clui.text.span.SpanTouchListener;

public class SpanLinkMovementMethod extends LinkMovementMethod {
    /**
     * Created on the first obtainInstance call and shared by all callers.
     */
    private static SpanLinkMovementMethod instance = null;
    /**
     * The span that received the last down and has not yet been finished or cancelled; null when
     * no press is active.
     */
    private SpanTouchListener pressedSpan;

    public static SpanLinkMovementMethod obtainInstance() {
        if (instance == null) {
            instance = new SpanLinkMovementMethod();
        }
        return instance;
    }

    /** Returns 1 when the event was consumed, 2 when it should be dispatched further. */
    public int handleTouch(TextView widget, Spannable buffer, MotionEvent event) {
        return this.onTouchEvent(widget, buffer, event) ? 1 : 2;
    }

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
        int action = event.getAction();
        int x = (int)event.getX();
        int y = (int)event.getY();
        // Converts view coordinates to layout coordinates by removing padding and adding scroll.
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();
        x += textView.getScrollX();
        y += textView.getScrollY();
        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int lineTop = layout.getLineTop(line);
        int lineBottom = layout.getLineBottom(line);
        int lineLeft = (int)layout.getLineLeft(line);
        int lineRight = (int)layout.getLineRight(line);
        int off = layout.getOffsetForHorizontal(line, x);
        SpanTouchListener[] link = new SpanTouchListener[0];
        // The line box is compared with the raw event coordinates, so a touch beyond the text on
        // that line finds no span even though an offset was computed.
        if (event.getY() > lineTop && event.getY() < lineBottom && event.getX() > lineLeft && event.getX() < lineRight) {
            link = spannable.getSpans(off, off, SpanTouchListener.class);
        }

        if (link.length != 0) {
            // Actions 0 to 3 are MotionEvent down, up, move and cancel. An up on the pressed span
            // completes it, while an up on another span cancels the pressed one.
            if (action == 1) {
                if (this.pressedSpan != null) {
                    if (link[0] == this.pressedSpan) {
                        this.pressedSpan.onTouch(event, textView);
                        this.pressedSpan = null;
                    } else {
                        this.cancelPress(event, textView);
                    }
                }
            } else if (action == 0) {
                if (this.pressedSpan != null) {
                    this.cancelPress(event, textView);
                }

                // A new down first cancels any stale press, then selects the span's range so its
                // text shows as highlighted.
                link[0].onTouch(event, textView);
                this.pressedSpan = link[0];
                Selection.setSelection(spannable, spannable.getSpanStart(link[0]), spannable.getSpanEnd(link[0]));
            } else if (action == 2) {
                // Moving within the pressed span keeps the press; moving onto a different span
                // cancels it.
                if (this.pressedSpan != null && this.pressedSpan != link[0]) {
                    this.cancelPress(event, textView);
                }
            } else if (action == 3) {
                if (this.pressedSpan != null) {
                    this.cancelPress(event, textView);
                }
            }

            return true;
        } else {
            // Outside any span the selection is cleared; the event counts as consumed only when a
            // pending press had to be cancelled.
            Selection.removeSelection(spannable);
            if (this.pressedSpan != null) {
                this.cancelPress(event, textView);
                return true;
            } else {
                return false;
            }
        }
    }

    private void cancelPress(MotionEvent event, TextView textView) {
        // A copy of the event with its action set to cancel is sent, then recycled, since obtain
        // draws from the event pool.
        MotionEvent cancelEvent = MotionEvent.obtain(event);
        cancelEvent.setAction(3);
        this.pressedSpan.onTouch(cancelEvent, textView);
        this.pressedSpan = null;
        cancelEvent.recycle();
    }
}

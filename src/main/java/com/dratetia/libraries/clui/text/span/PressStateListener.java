package com.dratetia.libraries.clui.text.span;

import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A clickable span that shows whether it is pressed: SpanLinkMovementMethod hands it the touches
 * on it; the press ends with a click when the finger lifts on it.
 */
public abstract class PressStateListener extends ClickableSpan implements SpanTouchListener {

    protected boolean pressed;

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public boolean onTouch(MotionEvent event, TextView widget) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                onClick(widget);
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
            default:
                return false;
        }
        widget.invalidate();
        return true;
    }
}

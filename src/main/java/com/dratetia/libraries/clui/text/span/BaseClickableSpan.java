package com.dratetia.libraries.clui.text.span;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A drawable span that takes touches (through SpanLinkMovementMethod): its press state is 1 while
 * pressed, 0 otherwise, and a lift on it is a click.
 */
public abstract class BaseClickableSpan extends DynamicDrawableSpan implements SpanTouchListener {

    protected final AtomicInteger pressState = new AtomicInteger(0);
    private final Drawable drawable;

    protected BaseClickableSpan(Drawable drawable) {
        super(ALIGN_BOTTOM);
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    protected Drawable getCachedDrawable() {
        return getDrawable();
    }

    public void setPressState(int state) {
        pressState.set(state);
    }

    @Override
    public boolean onTouch(MotionEvent event, TextView widget) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressState(1);
                break;
            case MotionEvent.ACTION_UP:
                setPressState(0);
                onClick(widget);
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressState(0);
                break;
            default:
                return false;
        }
        widget.invalidate();
        return true;
    }

    public void onClick(View view) {
    }
}

/*
 * Colors a clickable run of text, fills its background with a highlight while pressed, and passes
 * clicks with the span's key to a listener. Each touch is first mirrored into an optional linked
 * span as press state 1 on down and 0 on up or cancel, then handed to the parent's touch handling,
 * which owns the pressed flag read when drawing.
 */
package com.dratetia.libraries.clui.text.span;

import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class ClickableColorSpan extends PressStateListener {
    private int textColor;
    private int highlightColor;
    private SpanClickEvents.OnSpanClickListener clickListener;
    private String key;
    private BaseClickableSpan pressListener;

    public ClickableColorSpan(String key) {
        // Default colors are ARGB: an opaque text color and a semi-transparent highlight.
        this(0xff718fba, 0x7e3babde, key);
    }

    public ClickableColorSpan(int textColor, int highlightColor, String key) {
        this.textColor = textColor;
        this.highlightColor = highlightColor;
        this.key = key;
    }

    public void setPressListener(BaseClickableSpan listener) {
        pressListener = listener;
    }

    @Override
    public boolean onTouch(MotionEvent event, TextView widget) {
        if (pressListener != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pressListener.setPressState(1);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pressListener.setPressState(0);
                    break;
            }
        }
        return super.onTouch(event, widget);
    }

    public void setClickListener(SpanClickEvents.OnSpanClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a click is dropped.
        if (clickListener != null) {
            clickListener.onClick(view, key);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(textColor);
        // Background 0 is transparent, so the highlight shows only while the parent marks the span
        // pressed.
        ds.bgColor = pressed ? highlightColor : 0;
        // Only color marks the span; the usual link underline is turned off.
        ds.setUnderlineText(false);
    }
}

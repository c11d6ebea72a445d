package com.dratetia.libraries.clui.text.span.factory;

/** How one kind of link in text looks and what its click does: its colour and click listener. */
public class TextStyle {

    private final int color;
    private final SpanClickListener clickListener;

    public TextStyle(int color, SpanClickListener clickListener) {
        this.color = color;
        this.clickListener = clickListener;
    }

    public int getColor() {
        return color;
    }

    public SpanClickListener getClickListener() {
        return clickListener;
    }
}

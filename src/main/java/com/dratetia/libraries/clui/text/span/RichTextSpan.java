package com.dratetia.libraries.clui.text.span;

import android.text.TextPaint;
import android.view.View;

import com.dratetia.libraries.clui.text.span.factory.TextStyle;

/**
 * A coloured, clickable run of text that stands for something: a mentioned user (uid, nick and
 * the prefix before it), a link (key and the raw text it came from). A click tells the listener
 * the key, else the uid.
 */
public class RichTextSpan extends PressStateListener {

    private final int color;
    private String key;
    private String rawValue;
    private String text;
    private String uid;
    private String nick;
    private String prefix;
    private String name;
    private SpanClickEvents.OnSpanClickListener clickListener;
    private TextStyle style;

    public RichTextSpan() {
        this(0xff718fba);
    }

    public RichTextSpan(int color) {
        this.color = color;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getRawValue() {
        return rawValue;
    }

    public void setRawValue(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The style's colour and click listener (a listener set on the span itself comes first). */
    public void setStyle(TextStyle style) {
        this.style = style;
    }

    public SpanClickEvents.OnSpanClickListener getClickEvents() {
        return clickListener;
    }

    public void setClickEvents(SpanClickEvents.OnSpanClickListener listener) {
        this.clickListener = listener;
    }

    public void setClickListener(SpanClickEvents.OnSpanClickListener listener) {
        setClickEvents(listener);
    }

    public void setOnClickListener(SpanClickEvents.OnSpanClickListener listener) {
        setClickEvents(listener);
    }

    public void setOnLinkClickListener(SpanClickEvents.OnSpanClickListener listener) {
        setClickEvents(listener);
    }

    @Override
    public void onClick(View widget) {
        SpanClickEvents.OnSpanClickListener listener = clickListener != null ? clickListener
                : style != null ? style.getClickListener() : null;
        if (listener != null) {
            listener.onClick(widget, key != null ? key : uid);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(style != null ? style.getColor() : color);
        ds.bgColor = pressed ? 0x7e3babde : 0;
        ds.setUnderlineText(false);
    }
}

package com.dratetia.libraries.clui.text.span;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.view.View;

import com.dratetia.libraries.clui.text.span.factory.TextStyle;

/**
 * An underlined web address in text: a click goes to its style's listener with the address, or,
 * with no style, opens the address in the browser.
 */
public class UrlUnderlineSpan extends PressStateListener {

    private final String url;
    private TextStyle style;

    public UrlUnderlineSpan(String url) {
        this.url = url;
    }

    public void setStyle(TextStyle style) {
        this.style = style;
    }

    @Override
    public void onClick(View widget) {
        if (style != null && style.getClickListener() != null) {
            style.getClickListener().onClick(widget, url);
            return;
        }
        try {
            widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ignored) {
            // No browser: the click does nothing.
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(style != null ? style.getColor() : 0xff718fba);
        ds.bgColor = pressed ? 0x7e3babde : 0;
        ds.setUnderlineText(true);
    }
}

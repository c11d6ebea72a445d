package com.dratetia.libraries.clui.text.span.link;

import android.text.SpannableStringBuilder;

import com.dratetia.libraries.clui.text.span.factory.TextStyle;

/** Shows a web address in text as the link icon with "网页链接" after it (LinkSpanHelper). */
public final class LinkRenderer {

    private LinkRenderer() {
    }

    /**
     * Returns how far later offsets of the text shift, as LinkSpanHelper.insertLink does; lineHeight
     * sizes the icon.
     */
    public static int render(SpannableStringBuilder builder, int start, int end, TextStyle style, int lineHeight, String url) {
        return LinkSpanHelper.insertLink(builder, start, end, style == null ? null : style.getClickListener(), lineHeight, url);
    }
}

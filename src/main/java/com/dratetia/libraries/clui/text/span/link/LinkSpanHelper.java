/*
 * Inserts a four-character link label after a text range, draws the range as an icon and makes the
 * label clickable, with each span pressing the other.
 */
package com.dratetia.libraries.clui.text.span.link;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.dratetia.libraries.clui.text.DrawableLoader;
import com.dratetia.libraries.clui.text.span.ClickableColorSpan;
import com.dratetia.libraries.clui.text.span.TouchableDrawableSpan;
import com.dratetia.libraries.clui.text.span.factory.SpanClickListener;

public class LinkSpanHelper {

    /**
     * Returns the total characters inserted so far, counting this call. Example: with two earlier
     * links, extraOffset is 8, the range shifts by 8 and the method returns 12.
     */
    public static int insertLink(SpannableStringBuilder stringBuilder, int start, int end,
                                 SpanClickListener spanClickListener, int lineHeight, String iconUrl) {
        // each link inserted earlier added four characters of link text
        int extraOffset = stringBuilder.getSpans(0, stringBuilder.length(), ClickableColorSpan.class).length * 4;
        end += extraOffset;
        stringBuilder.insert(end, "网页链接");
        TouchableDrawableSpan imgSpan = new TouchableDrawableSpan(DrawableLoader.getInstance().getLinkIcon((int) (lineHeight * 0.8f)), iconUrl);
        imgSpan.setClickListener(spanClickListener);
        // The icon span covers the original range shifted by extraOffset, so that text is drawn as
        // the link icon.
        stringBuilder.setSpan(imgSpan, start + extraOffset, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableColorSpan fourCharText = new ClickableColorSpan(iconUrl);
        fourCharText.setClickListener(spanClickListener);
        stringBuilder.setSpan(fourCharText, end, end + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each span is set as the other's press listener, so pressing the icon or the label marks
        // both together.
        fourCharText.setPressListener(imgSpan);
        imgSpan.setPressListener(fourCharText);
        return extraOffset + 4;
    }

}

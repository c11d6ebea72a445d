package com.dratetia.libraries.clui.text.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.dratetia.libraries.clui.text.DrawableLoader;

/**
 * The app's emoji pictures: an emoji whose drawable "emoji_" + its code points in hex
 * (emoji_1f600) is among the resources shows as that picture; any other shows as the system draws it.
 */
public final class EmojiHelper {

    private EmojiHelper() {
    }

    /** The name under which the emoji's picture is found: its drawable's, else the emoji itself. */
    public static String getResCode(Context context, String code) {
        DrawableLoader.init(context);
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        String name = resourceName(code);
        return drawableId(context, name) != 0 ? name : code;
    }

    /**
     * Puts the emoji pictures in place of the emoji characters of text from start, length
     * characters (all of it when length is negative), size pixels high; with useSystemDefault the
     * system's emoji stay.
     */
    public static void replaceEmojis(Context context, Spannable text, int size, int start, int length, boolean useSystemDefault) {
        if (useSystemDefault || text == null) {
            return;
        }
        int end = length < 0 ? text.length() : Math.min(text.length(), start + length);
        for (int i = Math.max(start, 0); i < end; ) {
            int codePoint = Character.codePointAt(text, i);
            int count = Character.charCount(codePoint);
            int id = Character.isSupplementaryCodePoint(codePoint) || Character.getType(codePoint) == Character.OTHER_SYMBOL
                    ? drawableId(context, resourceName(new String(Character.toChars(codePoint)))) : 0;
            if (id != 0 && text.getSpans(i, i + count, ImageSpan.class).length == 0) {
                Drawable drawable = context.getResources().getDrawable(id);
                drawable.setBounds(0, 0, size, size);
                text.setSpan(new ImageSpan(drawable), i, i + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += count;
        }
    }

    private static String resourceName(String code) {
        StringBuilder name = new StringBuilder("emoji");
        code.codePoints().forEach(cp -> name.append('_').append(Integer.toHexString(cp)));
        return name.toString();
    }

    private static int drawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}

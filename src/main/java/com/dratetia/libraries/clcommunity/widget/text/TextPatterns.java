package com.dratetia.libraries.clcommunity.widget.text;

import java.util.regex.Pattern;

/**
 * Patterns of the forum's rich text. PLACEHOLDER matches an emoji code in brackets, such as
 * "[smile]", which is drawn as one picture of a character's width.
 */
public final class TextPatterns {
    public static final Pattern PLACEHOLDER = Pattern.compile("\\[[^\\[\\]\\s]{1,8}\\]");

    private TextPatterns() {
    }
}

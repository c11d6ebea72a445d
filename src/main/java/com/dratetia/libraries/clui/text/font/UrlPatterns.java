package com.dratetia.libraries.clui.text.font;

import android.util.Patterns;

import java.util.regex.Pattern;

/** The web addresses found in text. */
public final class UrlPatterns {

    public static final Pattern URL = Patterns.WEB_URL;

    private UrlPatterns() {
    }
}

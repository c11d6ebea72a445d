package com.dratetia.libraries.clui.text.span.factory;

/** The styles of the links in text: web addresses, linked names, and mentions. */
public class TextStyles {

    private final TextStyle urlStyle;
    private final TextStyle linkStyle;
    private final TextStyle mentionStyle;

    public TextStyles(TextStyle urlStyle, TextStyle linkStyle, TextStyle mentionStyle) {
        this.urlStyle = urlStyle;
        this.linkStyle = linkStyle;
        this.mentionStyle = mentionStyle;
    }

    public TextStyle getUrlStyle() {
        return urlStyle;
    }

    public TextStyle getLinkStyle() {
        return linkStyle;
    }

    public TextStyle getMentionStyle() {
        return mentionStyle;
    }
}

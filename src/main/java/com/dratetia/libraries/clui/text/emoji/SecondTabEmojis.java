package com.dratetia.libraries.clui.text.emoji;

/** The emoji panel's hands and people tab. */
public final class SecondTabEmojis {

    public static final Emojicon[] DATA = Emojicon.of("\ud83d\udc4d\ud83d\udc4e\ud83d\udc4c\ud83d\udc4f\ud83d\ude4f\ud83d\udcaa\ud83d\udc4b\ud83d\udc46\ud83d\udc47\ud83d\udc48\ud83d\udc49\ud83d\ude4c\ud83d\udc66\ud83d\udc67\ud83d\udc68\ud83d\udc69");

    private SecondTabEmojis() {
    }
}

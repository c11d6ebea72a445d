package com.dratetia.libraries.clui.text.emoji;

/** The emoji panel's cars and travel tab. */
public final class FifthTabEmojis {

    public static final Emojicon[] DATA = Emojicon.of("\ud83d\ude97\ud83d\ude95\ud83d\ude99\ud83d\ude8c\ud83d\ude93\ud83d\ude91\ud83d\ude92\ud83d\ude9a\ud83d\ude9b\ud83d\udeb2\ud83c\udfcd\ud83d\udea6\ud83d\udea7\u26fd\ud83d\udee3\ud83c\udfc1");

    private FifthTabEmojis() {
    }
}

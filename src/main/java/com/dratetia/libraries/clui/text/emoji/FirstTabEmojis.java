package com.dratetia.libraries.clui.text.emoji;

/** The emoji panel's faces tab. */
public final class FirstTabEmojis {

    public static final Emojicon[] DATA = Emojicon.of("\ud83d\ude00\ud83d\ude01\ud83d\ude02\ud83d\ude03\ud83d\ude04\ud83d\ude05\ud83d\ude06\ud83d\ude09\ud83d\ude0a\ud83d\ude0b\ud83d\ude0d\ud83d\ude18\ud83d\ude1c\ud83d\ude1d\ud83d\ude0e\ud83d\ude0f\ud83d\ude12\ud83d\ude14\ud83d\ude1e\ud83d\ude22\ud83d\ude2d\ud83d\ude21\ud83d\ude20\ud83d\ude31");

    private FirstTabEmojis() {
    }
}

package com.dratetia.libraries.clui.text.emoji;

/** The emoji panel's food tab. */
public final class FourthTabEmojis {

    public static final Emojicon[] DATA = Emojicon.of("\ud83c\udf4e\ud83c\udf4a\ud83c\udf4b\ud83c\udf4c\ud83c\udf49\ud83c\udf47\ud83c\udf53\ud83c\udf52\ud83c\udf51\ud83c\udf5e\ud83c\udf54\ud83c\udf5f\ud83c\udf55\ud83c\udf5c\ud83c\udf70\ud83c\udf7a");

    private FourthTabEmojis() {
    }
}

package com.dratetia.libraries.clui.text.emoji;

/** The emoji panel's animals and nature tab. */
public final class ThirdTabEmojis {

    public static final Emojicon[] DATA = Emojicon.of("\ud83d\udc36\ud83d\udc31\ud83d\udc2d\ud83d\udc39\ud83d\udc30\ud83d\udc3b\ud83d\udc3c\ud83d\udc28\ud83d\udc2f\ud83e\udd81\ud83d\udc2e\ud83d\udc37\ud83c\udf38\ud83c\udf39\ud83c\udf3b\ud83c\udf40");

    private ThirdTabEmojis() {
    }
}

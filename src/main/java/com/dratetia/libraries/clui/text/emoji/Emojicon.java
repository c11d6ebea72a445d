package com.dratetia.libraries.clui.text.emoji;

/** One emoji of the emoji panel: its characters (code). */
public class Emojicon {

    private final String code;

    public Emojicon(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** The emojis of a row of single-code-point emoji characters, in order. */
    static Emojicon[] of(String emojis) {
        int[] codePoints = emojis.codePoints().toArray();
        Emojicon[] result = new Emojicon[codePoints.length];
        for (int i = 0; i < codePoints.length; i++) {
            result[i] = new Emojicon(new String(Character.toChars(codePoints[i])));
        }
        return result;
    }
}

/*
 * Builds, once at class load, a lookup from emoji tab index to that tab's emoji list.
 */
package com.branonex.libries.topic.util;

import android.util.SparseArray;

import com.dratetia.libraries.clui.text.emoji.Emojicon;
import com.dratetia.libraries.clui.text.emoji.FifthTabEmojis;
import com.dratetia.libraries.clui.text.emoji.FirstTabEmojis;
import com.dratetia.libraries.clui.text.emoji.FourthTabEmojis;
import com.dratetia.libraries.clui.text.emoji.SecondTabEmojis;
import com.dratetia.libraries.clui.text.emoji.ThirdTabEmojis;

import java.util.Arrays;
import java.util.List;

public class EmojiTables {

    /**
     * Keys 0 to 4 map to the first through fifth tab in order. Each list is a fixed-size view over
     * that tab's DATA array, so elements can be replaced but not added or removed.
     */
    public static SparseArray<List<Emojicon>> emojisByGroup = new SparseArray<>();

    static {
        emojisByGroup.append(0, Arrays.asList(FirstTabEmojis.DATA));
        emojisByGroup.append(1, Arrays.asList(SecondTabEmojis.DATA));
        emojisByGroup.append(2, Arrays.asList(ThirdTabEmojis.DATA));
        emojisByGroup.append(3, Arrays.asList(FourthTabEmojis.DATA));
        emojisByGroup.append(4, Arrays.asList(FifthTabEmojis.DATA));
    }
}

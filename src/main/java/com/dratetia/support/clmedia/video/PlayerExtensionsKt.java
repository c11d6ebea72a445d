/*
 * Turns a player's position and duration into a whole percentage for progress reporting.
 */
package com.dratetia.support.clmedia.video;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.Util;

public final class PlayerExtensionsKt {
    /**
     * Playback progress in percent (0-100); 0 when position or duration is unset.
     */
    public static final int getCurrentPercentage(Player player) {
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        // The constant is C.TIME_UNSET, which the player returns while a value is unknown.
        if (!(position == -9223372036854775807L || duration == -9223372036854775807L)) {
            if (duration == 0L)
                return 100;

            // For example, 30000 of 120000 ms gives 25, and clamping maps a position past the end
            // to 100.
            int percentage = (int) (position * 100L / duration);
            return Util.constrainValue(percentage, 0, 100);
        } else {
            return 0;
        }
    }
}

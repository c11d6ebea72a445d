package com.dratetia.support.clmedia.video.player;

import java.util.Locale;

/**
 * Formats a play time in milliseconds as the player shows it: mm:ss, or h:mm:ss from an hour on.
 */
public class TimeFormatter {

    public static String format(long timeMs) {
        long totalSeconds = Math.max(timeMs, 0) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static String formatDuration(long timeMs) {
        return format(timeMs);
    }
}

/*
 * Shrinks image dimensions to limits taken from getStatusBarHeight on the app context, keeping the
 * aspect ratio.
 */
package com.dratetia.libraries.clcommunity.utils;

import kotlin.Pair;

public final class ImageSizeLimiter {
    public static final ImageSizeLimiter INSTANCE = new ImageSizeLimiter();
    private static final double maxHeight;
    private static final double maxWidth = ((double) CommunityExtKt.getStatusBarHeightWithDefaults(null, 1, null)) * 0.54d;

    static {
        // Runs after maxWidth's initializer, so maxWidth is already set when maxHeight is derived.
        double d = maxWidth;
        maxHeight = d * 0.6d;
    }

    private ImageSizeLimiter() {
    }

    // Scales the size down, keeping its aspect ratio, until it fits the maximum width and height
    public final Pair<Double, Double> limitSize(double d, double d2) {
        // With maxWidth 540 and maxHeight 324, (1080, 1080) becomes (540, 540) and then (324,
        // 324).
        if (d > maxWidth) {
            return limitSize(maxWidth, (maxWidth * d2) / d);
        }
        if (d2 > maxHeight) {
            return limitSize((maxHeight * d) / d2, maxHeight);
        }
        return new Pair<>(Double.valueOf(d), Double.valueOf(d2));
    }
}

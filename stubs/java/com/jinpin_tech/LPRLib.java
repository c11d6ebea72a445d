package com.jinpin_tech;

import android.graphics.Bitmap;
import android.util.Pair;

/**
 * Stand-in for the licence-plate recognition SDK (com.jinpin_tech, a native library that no
 * registry serves). It recognizes no plate: recognize answers null, as the real one does when it
 * finds none.
 */
public class LPRLib {

    /**
     * Looks for a plate inside the given rectangle of the bitmap; on success the real library
     * answers the plate text and its confidence.
     */
    public static Pair<String, Float> recognize(Bitmap bitmap, int left, int top, int right, int bottom, String workDir) {
        return null;
    }
}

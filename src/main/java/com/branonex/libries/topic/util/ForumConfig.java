/*
 * Reads two integer resource switches, treating 1 as on and any other value as off.
 */
package com.branonex.libries.topic.util;

import android.content.Context;

import com.branonex.libries.send.R;

public final class ForumConfig {

    public static final boolean isOnlyOneForum(Context context) {
        // Any failure to read the resource, such as the resource being absent, is treated as off.
        try {
            return context.getResources().getInteger(R.integer.ONLY_ONE_FORUM) == 1;
        } catch (Throwable e) {
            return false;
        }
    }

    public static final boolean isDraftEnabled(Context context) {
        try {
            return context.getResources().getInteger(R.integer.HAVE_DRAFT) == 1;
        } catch (Throwable e) {
            return false;
        }
    }
}

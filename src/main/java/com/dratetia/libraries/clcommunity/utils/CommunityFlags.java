/*
 * Answers role checks from a bitmask shared by the whole process, built by OR-ing every integer in
 * the clcom_user_info resource array. The public checks test bit 1 or bit 4 through checkFlags,
 * which reloads the array only when the requested bit is not yet in the cache.
 */
package com.dratetia.libraries.clcommunity.utils;

import android.content.Context;

import com.dratetia.libraries.clcommunity.R;

public final class CommunityFlags {

    /**
     * Bits are only ever added here, never cleared, so a bit once found stays set for the life of
     * the process.
     */
    private static int cachedFlags;
    public static final CommunityFlags INSTANCE = new CommunityFlags();

    private final boolean checkFlags(Context context, int flag, int value) {
        // 缓存中没有该标志位时从资源中重新合并
        if ((CommunityFlags.cachedFlags & flag) != flag) {
            int[] flags = null;
            try {
                flags = context.getResources().getIntArray(R.array.clcom_user_info);
            } catch (Throwable ignored) {
            }

            // A reload that throws or yields no array leaves the cache as it was, so it is tried
            // again on the next call that misses the bit.
            if (flags != null) {
                int i = 0;
                for (int length = flags.length; i < length; ++i) {
                    int flagItem = flags[i];
                    CommunityFlags.cachedFlags |= flagItem;
                }
            }
        }

        // Example: cache 5, flag 4 and value 7 give 5 & 4 & 7 = 4, so true; a value lacking the
        // flag's bit always gives false.
        return (CommunityFlags.cachedFlags & flag & value) == flag;
    }

    public final boolean hasPrimaryRole(Context context) {
        return this.hasPrimaryRole(context, 7);
    }

    public final boolean hasSecondaryRole(Context context) {
        return this.hasSecondaryRole(context, 7);
    }

    public final boolean hasPrimaryRole(Context context, int value) {
        return this.checkFlags(context, 1, value);
    }

    public final boolean hasSecondaryRole(Context context, int value) {
        return this.checkFlags(context, 4, value);
    }

    private CommunityFlags() {
    }
}

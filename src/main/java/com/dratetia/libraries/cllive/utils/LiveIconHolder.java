/*
 * Exposes one drawable resource id, live_ic_holder, through a static getter.
 */
package com.dratetia.libraries.cllive.utils;

import com.dratetia.libraries.cllive.R;

public final class LiveIconHolder {
    private static int holderResId = R.drawable.live_ic_holder;

    public static final int getHolderResId() {
        return holderResId;
    }
}

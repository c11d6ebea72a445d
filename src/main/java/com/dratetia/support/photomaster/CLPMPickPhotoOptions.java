package com.dratetia.support.photomaster;

import java.io.Serializable;

/**
 * What the album screens may pick: at most maxSelectCount photos (0: the default).
 */
public class CLPMPickPhotoOptions implements Serializable {

    private final int maxSelectCount;

    public CLPMPickPhotoOptions(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public int getDefaultMaxSelectCount() {
        return 9;
    }
}

/*
 * Hands out the next promotion avatar URL and the next name in turn. Each list has its own index
 * kept in AdPrefs, so the rotation continues across calls.
 */
package com.dratetia.libraries.clinfo.widget.ad;

import com.dratetia.libraries.clinfo.utils.prefs.AdPrefs;

public final class AdPictures {

    private static final String[] pictureUrls = {
            "https://picture.example/2013/12/26/866d06be0f658950_640_640.jpg",
            "https://picture.example/2013/12/26/1ac3ead33d572965_640_640.jpg",
            "https://picture.example/2013/12/26/886986f54e3b0cbd_640_640.jpg",
    };
    private static final String[] pictureNames = {
            "推广助手冰冰",
            "推广助手圆圆 ",
            "推广助手琪琪",
            "推广助手悠悠",
            "推广助手一菲",
            "推广助手团团",
            "推广助手楠楠",
            "推广助手丽丽",
    };

    /**
     * An index outside the array restarts at 0; for example, a stored 3 with three URLs returns
     * the first URL. The stored value is always one past the entry returned.
     */
    public static final String nextPictureUrl() {
        int adAvatarIndex = AdPrefs.getAdAvatarIndex();
        if (adAvatarIndex < 0 || adAvatarIndex >= pictureUrls.length) {
            adAvatarIndex = 0;
        }
        AdPrefs.setAdAvatarIndex(adAvatarIndex + 1);
        return pictureUrls[adAvatarIndex];
    }

    public static final String nextPictureName() {
        int adNameIndex = AdPrefs.getAdNameIndex();
        if (adNameIndex < 0 || adNameIndex >= pictureNames.length) {
            adNameIndex = 0;
        }
        AdPrefs.setAdNameIndex(adNameIndex + 1);
        return pictureNames[adNameIndex];
    }

}

/*
 * Hands out promoter avatar URLs and promoter names in rotation. The position in each list is
 * stored through AdPrefs, so the rotation continues from the last stored index on each call.
 */
package com.dratetia.libraries.clcommunity.utils;

import com.dratetia.libraries.clcommunity.utils.account.AdPrefs;

public final class PromoterPool {

    private static final String[] pictureUrls = new String[]{
            "https://picture.example/2013/12/26/866d06be0f658950_640_640.jpg",
            "https://picture.example/2013/12/26/1ac3ead33d572965_640_640.jpg",
            "https://picture.example/2013/12/26/886986f54e3b0cbd_640_640.jpg",
    };
    private static final String[] promoterNames = new String[]{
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
     * 获取下一个推广助手头像地址
     */
    public static final String nextPictureUrl() {
        int index = AdPrefs.getAdAvatarIndex();
        // After the last entry is handed out, the stored index equals the array length, and this
        // check wraps it to 0. With three URLs and a stored index of 2, the call returns the third
        // URL and stores 3; the next call resets to 0, returns the first URL and stores 1.
        if (index < 0 || index >= pictureUrls.length) {
            index = 0;
        }

        AdPrefs.setAdAvatarIndex(index + 1);
        return pictureUrls[index];
    }

    /**
     * 获取下一个推广助手名称
     */
    public static final String nextPromoterName() {
        int index = AdPrefs.getAdNameIndex();
        // The same rotation runs over the eight names, and a negative stored index also restarts
        // at 0.
        if (index < 0 || index >= promoterNames.length) {
            index = 0;
        }

        AdPrefs.setAdNameIndex(index + 1);
        return promoterNames[index];
    }

}

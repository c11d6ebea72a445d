package com.branonex.libries.send.courier;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * 获取分享信息
 */

public interface ShareInfoProvider {
    /**
     * 获取分享icon
     */
    Bitmap getShareIcon(Context context);

    /**
     * 获取分享主题
     */
    String getShareTitle();

    /**
     * 获取分享类型
     */
    int getShareType();

    /**
     * 获取分享的Intent
     */
    Intent createShareIntent(Context context);

    /**
     * 草稿箱页面的Intent
     */
    Intent getDraftBoxIntent(Context context);
}

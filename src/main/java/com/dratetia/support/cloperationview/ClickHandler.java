package com.dratetia.support.cloperationview;

import android.content.Context;

/**
 * Handles ad clicks that have no deeplink.
 */
public interface ClickHandler {

    /**
     * 处理图片点击
     *
     * @param ctx      Context
     * @param link     点击链接
     * @param bannerId 广告标识
     */
    void handleClick(Context ctx, String link, String bannerId);

}

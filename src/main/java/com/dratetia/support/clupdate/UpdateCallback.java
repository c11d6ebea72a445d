package com.dratetia.support.clupdate;

import android.content.Context;

/**
 * 用于升级回调
 */
interface UpdateCallback {
    /**
     * 升级准备开始
     * @param context   上下文
     * @param updateObj 升级对象
     */
    void prepare(Context context, UpdateInfo updateObj);

    /**
     * 检查完成
     * @param updateObj 升级对象
     */
    void check(UpdateInfo updateObj);

    /**
     * 升级完成
     * @param updateObj 升级对象
     */
    void install(UpdateInfo updateObj);

    /**
     * 升级结束
     * @param updateObj 升级对象
     */
    void finish(UpdateInfo updateObj);

}

package com.dratetia.support.clupdate;

import android.content.Context;

public abstract class UpdateCallbackAdapter implements UpdateCallback {
    /**
     * @param context   上下文
     * @param updateObj 升级对象
     */
    @Override
    public void prepare(Context context, UpdateInfo updateObj) {

    }

    /**
     * final：阻断子类对回调方法的覆写
     * @param updateObj 升级对象
     */
    @Override
    final public void finish(UpdateInfo updateObj) {

    }

}

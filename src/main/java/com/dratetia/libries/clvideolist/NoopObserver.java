/*
 * Drops every value it receives: onChanged casts it to BaseResponse and hands it to handleValue,
 * whose body is empty, and INSTANCE is the one shared copy.
 */
package com.dratetia.libries.clvideolist;

import androidx.lifecycle.Observer;

import com.dratetia.libraries.clcommunity.model.base.BaseResponse;

/**
 * 忽略权限状态变化的观察者
 */
final class NoopObserver<T> implements Observer {
    @Override
    public void onChanged(Object t) {
        this.handleValue((BaseResponse) t);
    }

    public static final NoopObserver INSTANCE = new NoopObserver();

    public final void handleValue(BaseResponse it) {
    }
}

/*
 * Picks and initialises one push channel for the process. It first tries to create
 * com.dratetia.support.push.Push by reflection and uses it if it supports the device; otherwise it
 * falls back to the JPush-based BasePush. Choosing the reflected channel disables BasePush's
 * manifest components, and falling back enables them again. The listener given to initialize is
 * stored here, and JiGuangPushReceiverV2 and PushIntentHandler fetch it later through
 * getInstance().getListener().
 */
package com.dratetia.support.push;

import android.content.Context;
import android.util.Log;

import com.dratetia.support.push.base.BasePush;
import com.dratetia.support.push.core.PushChannel;
import com.dratetia.support.push.core.PushListener;

/**
 * <B>概要说明：初始化推送各个渠道的实现管理器</B><br>
 */
public class PushManager {

    //  推送实现类
    private PushChannel pushProvider;
    /**
     * Stays null until initialize runs; callers check for null and drop events while it is unset.
     */
    private PushListener listener;

    public static PushManager getInstance() {
        return InstanceHolder.instance;
    }

    private PushManager() {
    }

    /**
     * Must run before getPlatform or getDeviceToken can return real values; calling it again
     * repeats the whole choice and init.
     */
    public void initialize(Context context, PushListener listener) {
        this.listener = listener;
        //  加载PushInterface实现类
        PushChannel base = loadProvider();
        boolean supported;
        if (base != null) {
            supported = base.isDeviceSupport(context);
        } else {
            supported = false;
        }
        if (supported) {
            pushProvider = base;
            //  关闭极光推送
            BasePush.stopPush(context);
        } else {
            BasePush.resumePush(context);
            pushProvider = new BasePush();
        }
        //初始化推送实现
        pushProvider.init(context);
    }

    public int getPlatform() {
        if (pushProvider != null) {
            return pushProvider.getPlatform();
        }
        // -1 means initialize has not yet chosen a channel.
        return -1;
    }

    public String getDeviceToken(Context context) {
        if (pushProvider != null) {
            return pushProvider.getDeviceToken(context);
        }
        return null;
    }

    public PushListener getListener() {
        return listener;
    }

    /**
     * 创建Push实现类，必须实现PushInterface
     * @return 找不到或无法创建时为null
     */
    @SuppressWarnings("unchecked")
    private PushChannel loadProvider() {
        final String BASE_IMPL_CLASS = "com.dratetia.support.push.Push";
        PushChannel base = null;
        // A missing class, a class of the wrong type or a failed instantiation is only logged, and
        // the method returns null, which makes initialize fall back to BasePush.
        try {
            Class<?> clazz = Class.forName(BASE_IMPL_CLASS);
            Class<PushChannel> interfaze = PushChannel.class;
            if (interfaze.isAssignableFrom(clazz)) {
                base = (PushChannel) clazz.newInstance();
            } else {
                throw new ClassCastException("com.dratetia.support.push.base.Push does not implement PushInterface");
            }
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | ClassCastException e) {
            Log.d("CLPush", "cannot find implementation of PushInterface");
        }
        return base;
    }

    private static class InstanceHolder {
        private static final PushManager instance = new PushManager();
    }
}

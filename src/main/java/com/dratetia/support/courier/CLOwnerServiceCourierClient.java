package com.dratetia.support.courier;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dratetia.support.courier.annotation.CourierInject;
import com.dratetia.support.courier.callback.CourierModule;

/**
 * 车主服务
 */
@CourierInject("CLOwnerService")
public interface CLOwnerServiceCourierClient extends CourierModule {
    /**
     * 处理协议的路由
     *
     * @param context 上下文
     * @param scheme  scheme生成的uri，可以提取host和path
     * @param extras  bundle包，在路由时传入
     * @return true：表示成功处理，false：表示没有处理
     */
    boolean handleScheme(Context context, Uri scheme, Bundle extras);

}

/*
 * Declares the single CLBusinessCommon call, handleScheme, which takes a Context, a Uri and a
 * Bundle and returns a boolean.
 */
package com.dratetia.support.courier;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dratetia.support.courier.annotation.CourierInject;
import com.dratetia.support.courier.callback.CourierModule;

/**
 * 处理协议
 */
@CourierInject("CLBusinessCommon")
public interface CLBusinessCommonCourierClient extends CourierModule {

    boolean handleScheme(Context context, Uri scheme, Bundle bundle);

}

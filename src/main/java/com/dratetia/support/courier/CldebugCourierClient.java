/*
 * Declares the contract that getModule resolves by the cldebug nickname to a reflective proxy over
 * that registered server's class.
 */
package com.dratetia.support.courier;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dratetia.support.courier.annotation.CourierInject;
import com.dratetia.support.courier.callback.CourierModule;

@CourierInject(value = "cldebug")
public interface CldebugCourierClient extends CourierModule {
    boolean handleScheme(Context context, Uri uri, Bundle data);
}

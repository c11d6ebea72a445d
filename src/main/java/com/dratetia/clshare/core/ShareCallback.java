/*
 * Reports how a ShareClient call ends: with a result Bundle, an error code and message, or a
 * cancel.
 */
package com.dratetia.clshare.core;

import android.os.Bundle;

public interface ShareCallback {
    void onComplete(Bundle bundle);

    void onError(int errorCode, String errorMessage);

    void onCancel();
}

/*
 * Provides a share interceptor whose onIntercept returns false for any context, channel and share
 * type; one shared instance is exposed through the static instance field.
 */
package com.dratetia.libraries.clinfo.ui.detail.helper;

import android.content.Context;

import com.dratetia.clshare.impl.ShareType;
import com.dratetia.clshare.impl.ShareTarget;

final class NoOpShareInterceptor implements ShareDialogHelper.ShareInterceptor {

    public static final NoOpShareInterceptor instance = new NoOpShareInterceptor();

    @Override
    public final boolean onIntercept(Context context, ShareTarget channel, ShareType shareType) {
        return false;
    }
}

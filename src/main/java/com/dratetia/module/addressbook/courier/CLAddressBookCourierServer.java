/*
 * Implements the courier callback with no behaviour: it claims no scheme and ignores the app
 * start, exit and application events.
 */
package com.dratetia.module.addressbook.courier;

import android.content.Context;
import android.net.Uri;

import com.dratetia.support.courier.callback.CourierCallback;

public final class CLAddressBookCourierServer implements CourierCallback {
    @Override
    public boolean handleScheme(Context context, Uri uri) {
        // Returning false reports that no URI is handled here.
        return false;
    }

    @Override
    public void onAppExit() {
    }

    @Override
    public void onApplication(String application) {
    }

    @Override
    public void onAppStart() {
    }
}

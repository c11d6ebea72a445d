/* Stand-in for the China Mobile one-tap sign-in SDK (com.cmic.sso), which no registry serves. */
package com.cmic.sso.sdk.utils.rglistener;

import android.content.Context;

/** An action on the SDK's sign-in page. */
public interface CustomInterface {
    void onClick(Context context);
}

/* Stand-in for the China Mobile one-tap sign-in SDK (com.cmic.sso), which no registry serves. */
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int code, JSONObject json);
}

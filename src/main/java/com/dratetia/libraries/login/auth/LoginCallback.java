/*
 * Receives a login outcome: a token, an error message, or a switch-method request.
 */
package com.dratetia.libraries.login.auth;

public interface LoginCallback {
    void onSuccess(String token);

    void onError(String msg);

    void onSwitchToOtherLogin(String msg);
}

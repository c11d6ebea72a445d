/* Stand-in for the China Mobile one-tap sign-in SDK (com.cmic.sso), which no registry serves. */
package com.cmic.sso.sdk;

import com.cmic.sso.sdk.utils.rglistener.CustomInterface;

/** The look of the SDK's sign-in page; here only the action of its "other way" button. */
public final class AuthThemeConfig {

    private final CustomInterface otherLoginAction;

    public AuthThemeConfig(CustomInterface otherLoginAction) {
        this.otherLoginAction = otherLoginAction;
    }

    public CustomInterface getOtherLoginAction() {
        return otherLoginAction;
    }
}

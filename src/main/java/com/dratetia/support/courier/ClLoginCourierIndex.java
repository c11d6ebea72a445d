/*
 * At class initialization, registers a LoginCourierServer under the clLogin key and four
 * login-screen routes. Every route uses the group string "login", which differs from the module
 * key, so the two strings are separate values.
 */
package com.dratetia.support.courier;

import com.dratetia.libraries.login.courier.LoginCourierServer;

public final class ClLoginCourierIndex {

    static {
        CourierManager mgr = CourierManager.getInstance();
        mgr.registerModule("clLogin", new LoginCourierServer());
        mgr.addRoute(new CourierRoute("bindPhone", "com.dratetia.libraries.login.PhoneNumberActivity", "login"));
        mgr.addRoute(new CourierRoute("passive", "com.dratetia.libraries.login.PassiveEmptyActivity", "login"));
        mgr.addRoute(new CourierRoute("forgetPwd", "com.dratetia.libraries.login.ResetPasswordActivity", "login"));
        mgr.addRoute(new CourierRoute("main", "com.dratetia.libraries.login.LoginEmptyActivity", "login"));
    }

}

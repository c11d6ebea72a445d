package com.dratetia.libraries.login.event;

/**
 * Posted on EventBus when a sign-in ends: type 1 success, 2 cancel, 3 sign-out.
 */
public class LoginEvent {

    public final int type;

    public LoginEvent(int type) {
        this.type = type;
    }
}

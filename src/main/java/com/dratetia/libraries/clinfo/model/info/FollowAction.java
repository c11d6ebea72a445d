/*
 * Singleton InfoAction; the private constructor leaves INSTANCE as the only instance.
 */
package com.dratetia.libraries.clinfo.model.info;

public final class FollowAction extends InfoAction {
    public static final FollowAction INSTANCE = new FollowAction();

    private FollowAction() {
        super(null);
    }
}

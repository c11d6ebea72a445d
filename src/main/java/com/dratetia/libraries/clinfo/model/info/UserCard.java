/*
 * InfoCard singleton, reachable solely through INSTANCE; the constructor is private.
 */
package com.dratetia.libraries.clinfo.model.info;

public final class UserCard extends InfoCard {
    public static final UserCard INSTANCE = new UserCard();
    private UserCard() {
        super(null);
    }
}

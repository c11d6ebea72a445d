/*
 * InfoCard subtype with one shared INSTANCE and a private constructor.
 */
package com.dratetia.libraries.clinfo.model.info;

public final class PollCard extends InfoCard {
    public static final PollCard INSTANCE = new PollCard();
    private PollCard() {
        super(null);
    }
}

/*
 * InfoCard singleton: the private constructor allows just the INSTANCE object.
 */
package com.dratetia.libraries.clinfo.model.info;

public final class LinkCard extends InfoCard {
    public static final LinkCard INSTANCE = new LinkCard();
    private LinkCard() {
        super(null);
    }
}

/*
 * One shared InfoCard instance, INSTANCE, with construction kept private.
 */
package com.dratetia.libraries.clinfo.model.info;

public final class TextCard extends InfoCard {
    public static final TextCard INSTANCE = new TextCard();
    private TextCard() {
        super(null);
    }
}

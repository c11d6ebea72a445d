/*
 * InfoCard singleton; the private constructor keeps INSTANCE the only instance.
 */
package com.dratetia.libraries.clinfo.model.info;

public final class TagCard extends InfoCard {
    public static final TagCard INSTANCE = new TagCard();

    private TagCard() {
        super(null);
    }
}

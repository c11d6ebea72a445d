/*
 * Singleton InfoCard subtype, reached only through its shared INSTANCE field.
 */
package com.dratetia.libraries.clinfo.model.info;

public final class ImageCard extends InfoCard {
    public static final ImageCard INSTANCE = new ImageCard();
    private ImageCard() {
        super(null);
    }
}

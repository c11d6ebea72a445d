/*
 * Singleton InfoCard: private constructor, single public INSTANCE field.
 */
package com.dratetia.libraries.clinfo.model.info;

public final class VideoCard extends InfoCard {
    public static final VideoCard INSTANCE = new VideoCard();
    private VideoCard() {
        super(null);
    }
}

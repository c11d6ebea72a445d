/*
 * InfoCard subtype available only as the static INSTANCE object.
 */
package com.dratetia.libraries.clinfo.model.info;

public final class TopicCard extends InfoCard {
    public static final TopicCard INSTANCE = new TopicCard();
    private TopicCard() {
        super(null);
    }
}

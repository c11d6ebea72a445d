package com.dratetia.libraries.clinfo.model.info;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Base for the singleton card kinds. Only the marker constructor is reachable from subclasses.
 */
public abstract class InfoCard {
    private InfoCard() {
    }

    public InfoCard(DefaultConstructorMarker marker) {
        this();
    }
}

/*
 * Abstract base for action singletons; subclasses pass null to the marker constructor.
 */
package com.dratetia.libraries.clinfo.model.info;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class InfoAction {
    private InfoAction() {
    }

    public InfoAction(DefaultConstructorMarker marker) {
        this();
    }
}

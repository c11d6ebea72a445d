/*
 * InfoAction singleton; outside code can only use the shared INSTANCE field.
 */
package com.dratetia.libraries.clinfo.model.info;

public final class RefreshAction extends InfoAction {
    public static final RefreshAction INSTANCE = new RefreshAction();

    private RefreshAction() {
        super(null);
    }
}

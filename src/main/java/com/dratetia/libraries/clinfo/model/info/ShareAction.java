/*
 * InfoAction singleton whose only instance is the static INSTANCE field.
 */
package com.dratetia.libraries.clinfo.model.info;

public final class ShareAction extends InfoAction {
    public static final ShareAction INSTANCE = new ShareAction();

    private ShareAction() {
        super(null);
    }
}

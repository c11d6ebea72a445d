/*
 * InfoAction subtype exposed as a single INSTANCE; construction is private.
 */
package com.dratetia.libraries.clinfo.model.info;

public final class ReplyAction extends InfoAction {
    public static final ReplyAction INSTANCE = new ReplyAction();

    private ReplyAction() {
        super(null);
    }
}

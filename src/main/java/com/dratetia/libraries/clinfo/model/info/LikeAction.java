/*
 * InfoAction singleton; its private constructor means INSTANCE is the only instance.
 */
package com.dratetia.libraries.clinfo.model.info;

public final class LikeAction extends InfoAction {
    public static final LikeAction INSTANCE = new LikeAction();

    private LikeAction() {
        super(null);
    }
}

/*
 * InfoItem whose mask 16383 sets all fourteen default bits, so every field takes its default.
 */
package com.dratetia.libraries.clinfo.model.info;

public final class EmptyInfoItem extends InfoItem {
    public EmptyInfoItem() {
        super(null, false, null, null, null, null, 0, 0, null, null, null, null, null, null, 16383, null);
    }
}

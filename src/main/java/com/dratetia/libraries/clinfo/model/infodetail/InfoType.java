/*
 * Wraps an int type code; the no-argument constructor leaves it 0, not sTYPE_HOT.
 */
package com.dratetia.libraries.clinfo.model.infodetail;

public class InfoType {

    public static final int sTYPE_HOT = 1; // 类型热门

    public int type;

    public InfoType(int type) {
        this.type = type;
    }

    public InfoType() {
    }
}

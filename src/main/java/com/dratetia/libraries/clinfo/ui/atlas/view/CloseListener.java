/*
 * Callback for when the picture viewer should close; ImageAtlasView finishes its Activity here.
 */
package com.dratetia.libraries.clinfo.ui.atlas.view;

public interface CloseListener {

    void onClose();

}

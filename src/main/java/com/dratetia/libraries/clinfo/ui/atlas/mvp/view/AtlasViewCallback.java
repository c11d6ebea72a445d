package com.dratetia.libraries.clinfo.ui.atlas.mvp.view;

/**
 * The atlas view, told the description of the picture now shown.
 */
public interface AtlasViewCallback {
    void onTitleChanged(String title);
}

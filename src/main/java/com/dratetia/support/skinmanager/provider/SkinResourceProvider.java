package com.dratetia.support.skinmanager.provider;

/**
 * What the app hands to SkinManager.init: the source of its skin resources.
 */
public interface SkinResourceProvider {
}

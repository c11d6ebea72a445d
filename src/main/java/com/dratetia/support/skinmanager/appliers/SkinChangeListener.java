/*
 * Callback contract for anything that restyles itself from a given SkinResources.
 */
package com.dratetia.support.skinmanager.appliers;

import com.dratetia.support.skinmanager.res.SkinResources;

public interface SkinChangeListener {

    void applySkin(SkinResources resources);

}

/*
 * Receives the list of GDT ads produced by a load.
 */
package com.dratetia.support.ad.gdt.listener;

import com.dratetia.support.ad.gdt.data.GDTAdData;

import java.util.List;

public interface AdsLoadCallback {
    public void onAdsLoaded(List<GDTAdData> adList);
}

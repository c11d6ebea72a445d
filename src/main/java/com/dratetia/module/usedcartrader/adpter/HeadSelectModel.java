/*
 * Immutable value holder pairing a list of popular brands with a list of quick-select entries.
 * Both lists are kept exactly as passed, and equality and hashing are defined over the two of
 * them. UsedCarListAdapter registers this class to HeadSelectProvider, so an instance placed in
 * that adapter's items is bound by that provider.
 */
package com.dratetia.module.usedcartrader.adpter;

import com.dratetia.module.usedcartrader.model.BrandInfo;
import com.dratetia.module.usedcartrader.model.QuickSelectBean;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class HeadSelectModel {

    /**
     * Either list may be null; equals, hashCode and toString all accept a null here.
     */
    private final List<BrandInfo> popularBrands;
    private final List<QuickSelectBean> quickSelect;

    public HeadSelectModel(
            List<BrandInfo> popularBrands,
            List<QuickSelectBean> quickSelect
    ) {
        this.popularBrands = popularBrands;
        this.quickSelect = quickSelect;
    }

    public final List<BrandInfo> getPopularBrands() {
        return popularBrands;
    }

    public final List<QuickSelectBean> getQuickSelect() {
        return quickSelect;
    }



    @Override
    public boolean equals(Object other) {
        // Identical references return true at once. Otherwise the other object must be a
        // HeadSelectModel whose two lists each match by Intrinsics.areEqual, which counts two
        // nulls as equal and otherwise uses List.equals.
        if ((this != other)) {
            return ((other instanceof HeadSelectModel)) && Intrinsics.areEqual(this.popularBrands, ((HeadSelectModel) other).popularBrands) && Intrinsics.areEqual(this.quickSelect, ((HeadSelectModel) other).quickSelect);
        } else {
            return true;
        }

    }


    @Override
    public int hashCode() {
        List first = this.popularBrands;
        // Combines the two list hashes as 31 * h1 + h2, with a null list counted as 0. For
        // example, hashes 5 and 7 give 5 * 31 + 7 = 162, so models that are equal also hash alike.
        int result = (first != null ? first.hashCode() : 0) * 31;
        List second = this.quickSelect;
        result = result + (second != null ? second.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "HeadSelectModel(popularBrands=" + this.popularBrands + ", quickSelect=" + this.quickSelect + ")";
    }
}
